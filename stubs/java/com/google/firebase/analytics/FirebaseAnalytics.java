// Stand-in for Firebase Analytics: accepts and drops events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /**
     * The context is ignored here, while Firebase itself needs a non-null context.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Dropped. */
    public void logEvent(String name, Bundle params) {
    }
}
