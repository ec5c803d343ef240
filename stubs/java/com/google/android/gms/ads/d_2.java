// Stand-in for Google Mobile Ads' request (AdRequest) and its builder a_2: carries nothing.
package com.google.android.gms.ads;

public class d_2 {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
