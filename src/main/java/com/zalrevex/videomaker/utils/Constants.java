/*
 * Holds app-wide settings as public static fields: ad priorities and ids, request type names,
 * endpoint and policy URLs, and the package name. None of them is final, so any code can reassign
 * them at runtime. RetrofitClient and RetrofitFactory read baseUrl and packageName when they build
 * their clients.
 */
package com.zalrevex.videomaker.utils;

public class Constants {

    public static int nativeAdPriority2 = 1;
    public static int nativeBannerAdPriority3 = 2;
    public static int facebookInterstitialShowType = 1;
    public static int interstitialAdPriority1 = 2;
    public static int nativeAdPriority3 = 2;
    public static int interstitialAdPriority2 = 1;
    public static int nativeBannerAdPriority1 = 2;
    public static int interstitialAdPriority3 = 2;
    public static int nativeBannerAdPriority2 = 1;
    public static int nativeAdPriority1 = 2;
    public static int isAffiliateAd = 1;

    /**
     * 20000 milliseconds is 20 seconds.
     */
    public static int adTimeoutMillis = 20000;

    /**
     * These counters have no initializer, so they start at 0.
     */
    public static int sessionCount;
    public static int isAffiliateInterstitialAd;
    public static int reloadAfterDelete;
    public static int networkCycleIndex;

    public static String movieListType = "movielist";
    /**
     * Matches the type value fixed in the getVideoMakerList query of APIService.
     */
    public static String videoMakerType = "videomaker";
    public static String videoStatusType = "videostatus";
    public static String appDescription = "Create beautiful zalrevex video status with your photo. Using this app!";
    public static String facebookInterstitialAdId = "";
    public static String facebookNativeBannerAdId = "";
    public static String facebookNativeAdId = "";
    public static String videoMakerBaseUrl = "";
    /**
     * RetrofitClient reads this only when it first builds its instance.
     */
    public static String baseUrl = "https://api.videomaker.example/";
    public static String privacyPolicyUrl = "https://privacy.videomaker.example/privacy-policy.html";
    /**
     * Sent in the X-Requested-With header of every request made through RetrofitClient or
     * RetrofitFactory.
     */
    public static String packageName = "com.zalrevex.videomaker";
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
