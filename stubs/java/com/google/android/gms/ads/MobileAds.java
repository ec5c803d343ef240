// Stand-in for Google Mobile Ads start-up: nothing to start, every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to do. */
    public static void initialize(Context context, String appId) {
    }
}
