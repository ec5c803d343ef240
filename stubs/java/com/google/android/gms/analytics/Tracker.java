// Stand-in for Google Analytics' tracker: accepts and drops hits.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    /** Dropped. */
    public void send(Map<String, String> hit) {
    }
}
