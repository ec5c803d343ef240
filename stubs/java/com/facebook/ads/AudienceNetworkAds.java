// Stand-in for Facebook Audience Network start-up: nothing to start, every load answers no fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
