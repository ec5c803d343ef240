// Stand-in for Facebook Audience Network's native ad renderer: no ad is ever loaded, so there is nothing to render.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        throw new IllegalStateException("no native ad is ever loaded");
    }
}
