// Stand-in for Facebook Audience Network's native banner renderer: no ad is ever loaded, so there is nothing to render.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        throw new IllegalStateException("no native banner ad is ever loaded");
    }
}
