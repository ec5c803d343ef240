// Stand-in for Facebook Audience Network's native banner ad: every load answers no fill; nothing is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
