// Stand-in for Facebook Audience Network's native ad: every load answers no fill; nothing is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
