package com.zalrevex.videomaker.utils;

public class Constants {

    public static int adTypeBanner = 1;
    public static int adTypeExit = 2;
    public static int adTypeFallback = 1;
    public static int adTypeHome = 2;
    public static int adTypeInterstitial = 2;
    public static int adTypeList = 1;
    public static int adTypeNative = 2;
    public static int adTypeOther = 2;
    public static int adTypeReward = 1;
    public static int adTypeSplash = 2;
    public static int adTypeDefault = 1;

    /**
     * 20000 ms is 20 seconds.
     */
    public static int adTimeoutMillis = 20000;

    /**
     * Mutable counters shared across the app.
     */
    public static int sessionCount;
    public static int loadCount;
    public static int clickCount;
    public static int networkCycleIndex;

    /**
     * Type names sent to the API. They must match the type values fixed in the APIService paths.
     */
    public static String movieListType = "movielist";
    public static String videoMakerType = "videomaker";
    public static String videoStatusType = "videostatus";
    public static String appDescription = "Create beautiful zalrevex video status with your photo. Using this app!";
    public static String rateAppUrl = "";
    public static String shareUrl = "";
    public static String moreAppsUrl = "";
    public static String feedbackUrl = "";
    /**
     * Read once by RetrofitClient when it first builds.
     */
    public static String baseUrl = "https://api.videomaker.example/";
    public static String privacyPolicyUrl = "https://privacy.videomaker.example/privacy-policy.html";
    /**
     * Sent under X-Requested-With on every request.
     */
    public static String packageName = "com.zalrevex.videomaker";
    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
