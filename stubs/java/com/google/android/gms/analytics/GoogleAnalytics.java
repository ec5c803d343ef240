// Stand-in for Google Analytics: hands out trackers that accept and drop hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker for the given configuration XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
