// Stand-in for Google Mobile Ads' listener: the stand-in only ever calls onAdFailedToLoad with no fill.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    /** Failed with the given code (AdRequest.ERROR_CODE_NO_FILL). */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
