// Stand-in for Google Mobile Ads' native ad base: holds the ad image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An ad image. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
