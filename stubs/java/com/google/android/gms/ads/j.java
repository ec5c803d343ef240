// Stand-in for Google Mobile Ads start-up (MobileAds): nothing to start, every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class j {

    /** Initializes with the app id: nothing to do. */
    public static void a(Context context, String appId) {
    }
}
