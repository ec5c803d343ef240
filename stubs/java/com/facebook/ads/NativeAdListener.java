// Stand-in for Facebook Audience Network's native ad listener: the stand-in only ever calls onError.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
