// Stand-in for Google Mobile Ads' unified native ad (UnifiedNativeAd): none is ever loaded, so there is no instance.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class i_2 {

    /** Advertiser. */
    public abstract String a();

    /** Body. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Icon. */
    public abstract Image e();

    /** Price. */
    public abstract String g();

    /** Star rating. */
    public abstract Double h();

    /** Store. */
    public abstract String i();

    /** An ad image. */
    public abstract static class Image {

        /** Its drawable. */
        public abstract Drawable a();
    }

    /** Called when a unified native ad is loaded: never, in the stand-in. */
    public interface b_2 {
        void a(i_2 ad);
    }
}
