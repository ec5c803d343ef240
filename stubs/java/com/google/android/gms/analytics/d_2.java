// Stand-in for Google Analytics (GoogleAnalytics): hands out trackers that accept and drop hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class d_2 {

    private static d_2 instance;

    /** The shared instance. */
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** A new tracker for the given configuration XML resource. */
    public j a(int configResId) {
        return new j();
    }
}
