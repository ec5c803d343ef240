// Stand-in for Google Analytics' tracker (Tracker): accepts and drops hits.
package com.google.android.gms.analytics;

import java.util.Map;

public class j {

    /** Sets the screen name. */
    public void g(String screenName) {
    }

    /** Sends a hit: dropped. */
    public void a(Map<String, String> hit) {
    }
}
