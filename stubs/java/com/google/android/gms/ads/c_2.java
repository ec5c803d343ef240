// Stand-in for Google Mobile Ads' native ad loader (AdLoader) and its builder a_2: every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private final b_2 listener;

    private c_2(b_2 listener) {
        this.listener = listener;
    }

    /** Loads: posts no fill on the main looper to the builder's listener. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(d_2.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class a_2 {

        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        /** For unified native ads: never called back, nothing is ever loaded. */
        public a_2 a(com.google.android.gms.ads.formats.i_2.b_2 loadedListener) {
            return this;
        }

        /** With native ad options. */
        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        /** With ad listener. */
        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
