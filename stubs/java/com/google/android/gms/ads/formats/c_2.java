// Stand-in for Google Mobile Ads' native ad options (NativeAdOptions) and its builder a_2: accepted, never used.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.o;

public class c_2 {

    public static class a_2 {

        /** Sets the video options. */
        public a_2 a(o videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
