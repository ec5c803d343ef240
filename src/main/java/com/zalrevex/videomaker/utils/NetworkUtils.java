package com.zalrevex.videomaker.utils;

public class NetworkUtils {

    /**
     * The application's check: true while a network is connected or connecting.
     */
    public static boolean isNetworkAvailable() {
        return MyApplication.getInstance().isNetworkAvailable();
    }
}
