// Stand-in for Google Mobile Ads' interstitial (InterstitialAd): every load fails with no fill; nothing is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i_2 {

    private b_2 listener;

    public i_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads: posts no fill on the main looper to the listener set by then (callers set it after loading). */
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

    /** Is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows: nothing is ever loaded, so nothing is shown. */
    public void c() {
    }
}
