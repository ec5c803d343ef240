// Stand-in for Google Mobile Ads' video options (VideoOptions) and its builder a_2: accepted, never used.
package com.google.android.gms.ads;

public class o {

    public static class a_2 {

        /** Start muted. */
        public a_2 a(boolean startMuted) {
            return this;
        }

        public o a() {
            return new o();
        }
    }
}
