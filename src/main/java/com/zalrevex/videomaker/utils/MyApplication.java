/*
 * Sets up push notifications, analytics and two ad SDKs when the app starts, then acts as the
 * app-wide place that loads and shows ads. Interstitials, native ads and native banners each pick
 * a network from one rotating counter in Constants: 1 means AdMob, 2 means Facebook, and any other
 * value means a locally stored affiliate promo. Failures cascade by callBackLevel. Level 0 retries
 * on the other network at level 1, and level 1 falls back to an affiliate promo. The static
 * canShowAd flag and adTimer form a cooldown between interstitials. onCreate must run before any
 * instance method, because it sets appContext, imageStore, adTimer and googleAnalytics.
 */
package com.zalrevex.videomaker.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.videomaker.MainActivity;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvAdLoadingActivity;
import com.zalrevex.videomaker.activity.SvAffiliateAdActivity;
import com.zalrevex.videomaker.models.PromoItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import common.storage.helper.StorageHelper;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class MyApplication extends Application {

    /**
     * Static and created lazily by getGlobalTracker, so it is shared by every caller.
     */
    private static com.google.android.gms.analytics.Tracker tracker;
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;
    private static com.google.android.gms.analytics.GoogleAnalytics googleAnalytics;
    private FirebaseAnalytics firebaseAnalytics;
    StorageHelper imageStore;
    /**
     * Created and started in onCreate. Its onFinish sets canShowAd back to true, so each start()
     * begins a new cooldown of Constants.adTimeoutMillis.
     */
    CountDownTimer adTimer;
    /**
     * Cooldown gate for interstitials. Paths that show or preload an ad set it to false and start
     * adTimer, and only the timer's onFinish sets it true again.
     */
    public static boolean canShowAd = true;
    /**
     * Holds the list from the last successful parse. When a later read is empty, "null", "[]" or
     * fails to parse, this cached list is shuffled and reused instead.
     */
    ArrayList<PromoItem> affiliateAds = null;
    /**
     * Application context used for intents and Glide loads, so neither holds on to a caller's
     * Activity.
     */
    private static Context appContext;
    /**
     * Overwritten by every successful AdMob unified native load and holds only the most recent
     * card.
     */
    private CardView admobNativeCard;
    private CardView facebookNativeCard;
    /**
     * Replaced by loadAdmobInterstitial and set to null when the ad is closed, so a null here
     * means the next load builds a new instance.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Replaced only by loadFacebookInterstitial, which keeps it while it holds a loaded, unexpired
     * ad.
     */
    InterstitialAd facebookInterstitial;
    /**
     * The latest banner request. onAdLoaded ignores callbacks from any earlier request that this
     * field no longer refers to.
     */
    private NativeBannerAd facebookNativeBanner;

    /**
     * The layout must contain every id looked up here with the matching view type, or a cast or a
     * null view fails. Optional assets that are missing become INVISIBLE so the layout keeps their
     * space, but a missing icon becomes GONE and its space collapses.
     */
    private void populateAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView container) {
        // Set the media view. Media content is populated in the media view once
        // setNativeAd(nativeAd) is called.
        container.setMediaView((MediaView) container.findViewById(R.id.ad_media));
        // Set other ad assets.
        container.setHeadlineView(container.findViewById(R.id.ad_headline));
        container.setBodyView(container.findViewById(R.id.ad_body));
        container.setCallToActionView(container.findViewById(R.id.ad_call_to_action));
        container.setIconView(container.findViewById(R.id.ad_app_icon));
        container.setPriceView(container.findViewById(R.id.ad_price));
        container.setStarRatingView(container.findViewById(R.id.ad_stars));
        container.setStoreView(container.findViewById(R.id.ad_store));
        container.setAdvertiserView(container.findViewById(R.id.ad_advertiser));
        ((TextView) container.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets may be missing from an ad. Check before using.
        if (nativeAd.getBody() == null) {
            container.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            container.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) container.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            container.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            container.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) container.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            container.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) container.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            container.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            container.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            container.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) container.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            container.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            container.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) container.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            container.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) container.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            container.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            container.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) container.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            container.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Comes last so that every asset view registered above is in place when the ad is bound to
        // the container.
        container.setNativeAd(nativeAd);
    }

    /**
     * Version for the compact banner layout. It registers no media view and does not fill the
     * advertiser view, but otherwise applies the same rules for missing assets as populateAdmobAd.
     */
    private void bindAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView container) {
        container.setHeadlineView(container.findViewById(R.id.ad_headline));
        container.setBodyView(container.findViewById(R.id.ad_body));
        container.setCallToActionView(container.findViewById(R.id.ad_call_to_action));
        container.setIconView(container.findViewById(R.id.ad_app_icon));
        container.setPriceView(container.findViewById(R.id.ad_price));
        container.setStarRatingView(container.findViewById(R.id.ad_stars));
        container.setStoreView(container.findViewById(R.id.ad_store));
        container.setAdvertiserView(container.findViewById(R.id.ad_advertiser));
        ((TextView) container.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            container.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            container.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) container.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            container.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            container.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) container.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            container.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) container.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            container.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            container.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            container.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) container.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            container.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            container.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) container.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            container.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) container.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            container.getStarRatingView().setVisibility(View.VISIBLE);
        }
        container.setNativeAd(nativeAd);
    }

    /**
     * On API 21 and later, makes the status and navigation bars transparent and paints the app
     * gradient as the window background behind them. Older devices are left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable previous = activity.getResources().getDrawable(R.drawable.app_gradient_square);
            // Without this flag the window does not paint the bar colours set on the next two
            // lines.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(previous);
        }
    }

    /**
     * Banner path for AdMob native ads, using Constants.bannerAdUnitId. When offline it returns at
     * once and leaves the loading view showing. A missing unit id goes straight to the affiliate
     * banner.
     */
    private void loadAdmobNativeBanner(final String type, final View loadingContainer, final Context context, final LinearLayout container, final int callBackLevel) {

        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        // check if Ad is not configured
        if (Constants.bannerAdUnitId == null || Constants.bannerAdUnitId.isEmpty()) {
            showAffiliateNativeBanner(type, loadingContainer, context, container);
            return;
        }
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, Constants.bannerAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (loadingContainer != null) {
                    loadingContainer.setVisibility(View.GONE);
                }
                // Inflated with no parent, so the layout params on the XML root are dropped and
                // addView gives it the container's default params.
                UnifiedNativeAdView admobContainerView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.sv_admob_native_banner, null);
                bindAdmobAd(ad, admobContainerView);
                // Clears any earlier ad or placeholder so the container holds only this banner.
                container.removeAllViews();
                container.addView(admobContainerView);
            }
        });
        VideoOptions.Builder builderOptions = new VideoOptions.Builder();
        // Banner video plays with sound, unlike the unified native path, which starts muted.
        builderOptions.setStartMuted(false);
        VideoOptions opts = builderOptions.build();
        // native ad options
        NativeAdOptions.Builder options = new NativeAdOptions.Builder();
        options.setVideoOptions(opts);
        builder.withNativeAdOptions(options.build());
        // Fallback chain: level 0 moves to the Facebook banner at level 1, level 1 ends at the
        // affiliate banner, and any other level shows nothing.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // load next Ad network
                if (callBackLevel == 0) {
                    loadFacebookNativeBanner(type, loadingContainer, context, container, 1);
                } else if (callBackLevel == 1) {
                    showAffiliateNativeBanner(type, loadingContainer, context, container);
                }
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        // load request for Ad
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because notification callbacks, intents and Glide loads
        // elsewhere read appContext and instance.
        appContext = getApplicationContext();
        instance = this;
        // OneSignal setup
        OneSignal.Builder oneSignal = OneSignal.startInit(this);
        oneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
        // Together with the opened handler, this has to be configured on the builder before init()
        // is called.
        oneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignal.init();
        h.g_2.a(appContext);
        imageStore = new StorageHelper(getApplicationContext());
        // Built only for what its constructor does, since the object is not kept.
        new PrefsHelper(getApplicationContext());
        googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // log analytics event
        Bundle params = new Bundle();
        // Logs one select_content event on every launch, tagged with the app name as the campaign.
        params.putString("campaign", getResources().getString(R.string.app_name));
        firebaseAnalytics.logEvent("select_content", params);
        // initialize ADS
        if (Constants.admobAppId != null && !Constants.admobAppId.isEmpty()) {
            com.google.android.gms.ads.MobileAds.initialize(this, Constants.admobAppId);
        }
        AudienceNetworkAds.initialize(this);
        // The tick interval of 1000 ms is not used. Starting the timer right away only ends by
        // setting canShowAd to true, which is its starting value anyway.
        adTimer = new CountDownTimer(Constants.adTimeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // not in use
            }

            @Override
            public void onFinish() {
                canShowAd = true;
            }
        }.start();
        // Preloads the first interstitial. This also advances the shared network counter, so the
        // first later pick of any kind uses the second slot.
        loadInterstitialAd(0);
    }

    /**
     * Lazily built once. synchronized keeps concurrent first calls from creating two trackers.
     * Depends on googleAnalytics, which is set in onCreate.
     */
    public synchronized com.google.android.gms.analytics.Tracker getGlobalTracker() {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public void noOp() {
        // no op
    }

    /**
     * additionalData set opens MainActivity. Otherwise launchURL opens in a browser, and if
     * neither is set MainActivity opens. NEW_TASK is required when starting activities from an
     * Application context. REORDER_TO_FRONT brings an existing MainActivity forward.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            OSNotificationPayload data = result.notification.payload;
            Intent intent;
            if (data.additionalData != null) {
                intent = new Intent(appContext, MainActivity.class);
            } else {
                if (data.launchURL != null) {
                    // if notification open browser url
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.launchURL));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                    return;
                }
                intent = new Intent(appContext, MainActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void showRateDialog(final Activity mainActivity) {

        // Show rate popup
        h.g_2.b_2 builder = new h.g_2.b_2();
        builder.a(false);
        builder.a(getResources().getString(R.string.app_name_title));
        // Color.parseColor turns the hex literal into an ARGB int, and the same colour is passed
        // to three setters.
        builder.e(Color.parseColor("#ED6C15"));
        builder.c(Color.parseColor("#ED6C15"));
        builder.d(Color.parseColor("#ED6C15"));
        builder.b(4);
        builder.a(2);
        builder.a().a(mainActivity);
    }

    /**
     * Network 1 is AdMob and 2 is Facebook. Each returns true only when it actually starts a new
     * load. Any other value starts nothing and reports true only when Constants.isAffiliateInterstitialAd == 1.
     * callBackLevel 0 allows one fallback to the other network.
     */
    public boolean loadInterstitialAd(int callBackLevel) {
        // pick the next ad network
        int adConfigType = nextInterstitialNetwork();
        if (adConfigType == 1) {
            return loadAdmobInterstitial(callBackLevel);
        } else if (adConfigType == 2) {
            return (loadFacebookInterstitial(callBackLevel));
        }
        // The affiliate case starts no load but still reports success when affiliate interstitials
        // are enabled, so callers then start the cooldown.
        return Constants.isAffiliateInterstitialAd == 1;
    }

    // cycle between ADS Networks
    public int nextInterstitialNetwork() {
        // Shared with nextNativeNetwork and nextBannerNetwork, so every kind of ad advances the
        // same slot. For example, starting from 0: an interstitial takes slot 1, a native ad takes
        // slot 2, and the next interstitial takes slot 3, which resets the counter to 0.
        Constants.networkCycleIndex++;
        int adConfigType;
        if (Constants.networkCycleIndex == 1) {
            adConfigType = Constants.interstitialAdPriority1;
        } else if (Constants.networkCycleIndex == 2) {
            adConfigType = Constants.interstitialAdPriority2;
        } else if (Constants.networkCycleIndex == 3) {
            adConfigType = Constants.interstitialAdPriority3;
        } else {
            // Reached only when the counter held a value outside 0–2 before the increment. Slot 1
            // is used in that case.
            adConfigType = Constants.interstitialAdPriority1;
        }
        // Resetting after slot 3 makes the cycle 1, 2, 3, 1, … For example, with priorities 1, 2,
        // 0 the networks go AdMob, Facebook, affiliate, AdMob.
        if (Constants.networkCycleIndex == 3) {
            Constants.networkCycleIndex = 0;
        }
        return adConfigType;
    }

    /**
     * Same rotation as nextInterstitialNetwork, but it reads the native priorities and advances
     * the same shared counter.
     */
    public int nextNativeNetwork() {
        Constants.networkCycleIndex++;
        int adConfigType;
        if (Constants.networkCycleIndex == 1) {
            adConfigType = Constants.nativeAdPriority1;
        } else if (Constants.networkCycleIndex == 2) {
            adConfigType = Constants.nativeAdPriority2;
        } else if (Constants.networkCycleIndex == 3) {
            adConfigType = Constants.nativeAdPriority3;
        } else {
            adConfigType = Constants.nativeAdPriority1;
        }
        if (Constants.networkCycleIndex == 3) {
            Constants.networkCycleIndex = 0;
        }
        return adConfigType;
    }

    /**
     * Same rotation again, reading the native banner priorities from the shared counter.
     */
    public int nextBannerNetwork() {
        Constants.networkCycleIndex++;
        int adConfigType;
        if (Constants.networkCycleIndex == 1) {
            adConfigType = Constants.nativeBannerAdPriority1;
        } else if (Constants.networkCycleIndex == 2) {
            adConfigType = Constants.nativeBannerAdPriority2;
        } else if (Constants.networkCycleIndex == 3) {
            adConfigType = Constants.nativeBannerAdPriority3;
        } else {
            adConfigType = Constants.nativeBannerAdPriority1;
        }
        if (Constants.networkCycleIndex == 3) {
            Constants.networkCycleIndex = 0;
        }
        return adConfigType;
    }

    /**
     * Returns false when no placement id is set or a valid ad is already held, and then keeps the
     * existing instance. Otherwise it replaces the field, starts a load and returns true before
     * the load has finished.
     */
    public boolean loadFacebookInterstitial(final int callBackLevel) {
        // check if Ad is not configured
        if (Constants.facebookInterstitialAdId == null || Constants.facebookInterstitialAdId.isEmpty()) {
            return false;
        }
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            return false;
        }
        // Instantiate an InterstitialAd object.
        facebookInterstitial = new InterstitialAd(this, Constants.facebookInterstitialAdId);
        // load the ad
        facebookInterstitial.loadAd();
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The destroyed instance stays in the field until the next load replaces it.
                facebookInterstitial.destroy();
                // load the next ad after this one closes
                if (shouldShowInterstitial()) {
                    canShowAd = false;
                    adTimer.start();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // load ad from next network on fail
                if (callBackLevel == 0 && loadAdmobInterstitial(1)) {
                    canShowAd = false;
                    adTimer.start();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return true;
    }

    /**
     * Reads affi_ad_list.json from the storage root and returns one random PromoItem. It returns
     * null when the file is missing or no list has ever been parsed.
     */
    public PromoItem getRandomAffiliateAd() {
        try {
            String fileName = imageStore.getRootPath()
                    + "/affi_ad_list.json";
            if (!imageStore.isFileExist(fileName)) {
                return null;
            }
            String fileContents = imageStore.readTextFile(fileName);
            // Contents that are empty, "null" or "[]" skip parsing. They do not clear the cache,
            // so an older list can still be returned.
            if (fileContents != null && !fileContents.equals("null") && fileContents.length() > 0 && !fileContents.equals("[]")) {
                Gson gson = new Gson();
                // Parsing into a JSONArray first throws on anything that is not a JSON array. The
                // catch then logs it and leaves the cached list unchanged.
                JSONArray jsonArray = new JSONArray(fileContents);
                Type listType = new TypeToken<ArrayList<PromoItem>>() {
                }.getType();
                affiliateAds = gson.fromJson(jsonArray.toString(), listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PromoItem promoObj = null;
        if (affiliateAds != null && affiliateAds.size() > 0) {
            // The list is shuffled in place and its first element taken as the random pick, which
            // also reorders the cached list.
            Collections.shuffle(affiliateAds);
            Collections.shuffle(affiliateAds);
            promoObj = affiliateAds.get(0);
        }
        return promoObj;
    }

    /**
     * Does nothing when offline, when no promo is available or when Constants.isAffiliateAd is 0,
     * leaving any loading view visible. "banner" selects the banner layout.
     */
    public void showAffiliateNativeAd(final String type, final View view, final Context context, final LinearLayout container, final int callBackLevel) {
        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        // load random affiliate ad
        final PromoItem promo = getRandomAffiliateAd();
        if (promo == null || Constants.isAffiliateAd == 0) {
            return;
        }
        CardView adCardView;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the exact value "banner" selects the compact layout, and null or any other value
        // gets the full layout.
        if (type != null && type.equals("banner")) {
            // Inflating against the container with attachToRoot set to false applies the XML
            // root's params for that container without adding the view yet.
            adCardView = (CardView) inflater.inflate(R.layout.sv_affi_native_banner_ad, container, false);
        } else {
            adCardView = (CardView) inflater.inflate(R.layout.sv_affi_native_ad, container, false);
        }
        ImageView ad_app_icon = (ImageView) adCardView.findViewById(R.id.ad_app_icon);
        if (isNotEmpty(promo.getIconImg())) {
            Glide.with(appContext)
                    .load(promo.getIconImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ad_app_icon);
        }
        TextView ad_headline = (TextView) adCardView.findViewById(R.id.ad_headline);
        if (isNotEmpty(promo.getTitle())) {
            ad_headline.setText(promo.getTitle());
        } else {
            // Empty promo fields are set to "" so no placeholder text from the layout stays
            // visible.
            ad_headline.setText("");
        }
        TextView ad_advertiser = (TextView) adCardView.findViewById(R.id.ad_advertiser);
        if (isNotEmpty(promo.getPubName())) {
            ad_advertiser.setText("Sponsored By " + promo.getPubName());
        } else {
            ad_advertiser.setText("Sponsored");
        }
        TextView ad_body = (TextView) adCardView.findViewById(R.id.ad_body);
        if (isNotEmpty(promo.getMsg())) {
            ad_body.setText(promo.getMsg());
        } else {
            ad_body.setText("");
        }
        ImageView ad_media = (ImageView) adCardView.findViewById(R.id.ad_media);
        if (isNotEmpty(promo.getBannerImg())) {
            Glide.with(appContext)
                    .load(promo.getBannerImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ad_media);
        }
        RelativeLayout ad_price_con = (RelativeLayout) adCardView.findViewById(R.id.ad_price_con);
        TextView ad_price = (TextView) adCardView.findViewById(R.id.ad_price);
        TextView ad_offer = (TextView) adCardView.findViewById(R.id.ad_offer);
        // The price row is hidden only when both price and offer are empty. If just one of them is
        // present, the other is blanked.
        if (!isNotEmpty(promo.getPrice()) && !isNotEmpty(promo.getOffer())) {
            ad_price_con.setVisibility(View.GONE);
        } else {
            if (isNotEmpty(promo.getPrice())) {
                ad_price.setText(promo.getPrice());
            } else {
                ad_price.setText("");
            }
            if (isNotEmpty(promo.getOffer())) {
                ad_offer.setText(promo.getOffer());
            } else {
                ad_offer.setText("");
            }
        }
        final Button ctaButton = (Button) adCardView.findViewById(R.id.ad_call_to_action);
        // When no button label is given, the button keeps the text from the layout.
        if (isNotEmpty(promo.getBtnName())) {
            ctaButton.setText(promo.getBtnName());
        }
        LinearLayout ad_con_main = (LinearLayout) adCardView.findViewById(R.id.ad_con_main);
        // Both the whole card and the button open the promo link. openUrl does nothing when
        // offline.
        ad_con_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0F, 0.8F));
                openUrl(promo.getLink());
            }
        });
        ctaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0F, 0.8F));
                openUrl(promo.getLink());
            }
        });
        // Old content is removed only here, so an early return leaves the container as it was.
        container.removeAllViews();
        container.addView(adCardView);

        // hide loading view
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Compact version of showAffiliateNativeAd that fills only the icon, title, message and
     * button. It has no callBackLevel, so it always ends the fallback chain.
     */
    public void showAffiliateNativeBanner(final String type, final View view, final Context context, final LinearLayout container) {
        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        // load random affiliate ad
        final PromoItem promo = getRandomAffiliateAd();
        if (promo == null || Constants.isAffiliateAd == 0) {
            return;
        }
        final CardView adCardView;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every value of type inflates the same banner layout, because both branches are
        // identical.
        if (type != null && type.equals("dialog")) {
            adCardView = (CardView) inflater.inflate(R.layout.sv_affi_native_banner_ad, container, false);
        } else {
            adCardView = (CardView) inflater.inflate(R.layout.sv_affi_native_banner_ad, container, false);
        }
        ImageView ad_app_icon = (ImageView) adCardView.findViewById(R.id.ad_app_icon);
        if (isNotEmpty(promo.getIconImg())) {
            Glide.with(appContext)
                    .load(promo.getIconImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ad_app_icon);
        }
        TextView ad_headline = (TextView) adCardView.findViewById(R.id.ad_headline);
        if (isNotEmpty(promo.getTitle())) {
            ad_headline.setText(promo.getTitle());
        } else {
            ad_headline.setText("");
        }
        TextView ad_body = (TextView) adCardView.findViewById(R.id.ad_body);
        if (isNotEmpty(promo.getMsg())) {
            ad_body.setText(promo.getMsg());
        } else {
            ad_body.setText("");
        }
        Button ctaButton = (Button) adCardView.findViewById(R.id.ad_call_to_action);
        if (isNotEmpty(promo.getBtnName())) {
            ctaButton.setText(promo.getBtnName());
        }
        LinearLayout ad_con_main = (LinearLayout) adCardView.findViewById(R.id.ad_con_main);
        ad_con_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0F, 0.8F));
                openUrl(promo.getLink());
            }
        });
        ctaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1.0F, 0.8F));
                openUrl(promo.getLink());
            }
        });
        container.removeAllViews();
        container.addView(adCardView);
        // hide loading view
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only null and "" count as empty, so a string of spaces returns true.
     */
    public boolean isNotEmpty(final String data) {
        return data != null && !data.isEmpty();
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network. It still counts a network
     * that is only connecting, so a request made right after this check can fail.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Starts preloading the next interstitial in the rotation at level 0 and returns whether a
     * load started or affiliate interstitials are enabled. Callers use that result to decide
     * whether to start the cooldown.
     */
    public boolean shouldShowInterstitial() {
        return loadInterstitialAd(0);
    }

    /**
     * Returns at once while the cooldown is active. Shows AdMob if it is loaded, otherwise an
     * affiliate ad, then preloads the next interstitial. The cooldown begins only if that preload
     * started. A held Facebook interstitial is never shown from here.
     */
    public void showInterstitialAd(int callBackLevel) {
        // check if recently an ad was shown
        if (!canShowAd) {
            return;
        }
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            if (!shouldShowInterstitial()) {
                return;
            }
        } else {
            // show affiliate ad
            showAffiliateAd();
            if (!shouldShowInterstitial()) {
                return;
            }
        }
        canShowAd = false;
        adTimer.start();
    }

    /**
     * Advances the shared counter to pick a network and starts the native fallback chain at level
     * 0.
     */
    public void showNativeAd(String type, View loadingContainer, Context context, LinearLayout container) {
        int adConfigType = nextNativeNetwork();
        if (adConfigType == 1) {
            loadAdmobNativeUnified(type, loadingContainer, context, container, 0);
        } else if (adConfigType == 2) {
            loadFacebookNative(type, loadingContainer, context, container, 0);
        } else {
            // load random affiliate ad
            showAffiliateNativeAd(type, loadingContainer, context, container, 0);
        }
    }

    /**
     * Advances the shared counter to pick a network and starts the banner fallback chain at level
     * 0.
     */
    public void showBannerAd(String type, View loadingContainer, Context context, LinearLayout container) {
        int adConfigType = nextBannerNetwork();
        if (adConfigType == 1) {
            loadAdmobNativeBanner(type, loadingContainer, context, container, 0);
        } else if (adConfigType == 2) {
            loadFacebookNativeBanner(type, loadingContainer, context, container, 0);
        } else {
            // load random affiliate ad
            showAffiliateNativeBanner(type, loadingContainer, context, container);
        }
    }

    /**
     * Unlike showInterstitialAd, this shows a held Facebook interstitial first, then tries AdMob,
     * then an affiliate ad.
     */
    public void showInterstitial() {
        // check if recently an ad was shown
        if (!canShowAd) {
            return;
        }
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            // Type 0 shows the ad at once. Any other value first opens a loading screen and shows
            // the ad 1200 ms later.
            if (Constants.facebookInterstitialShowType == 0) {
                facebookInterstitial.show();
            } else {
                // show a loading screen, then the ad after a short delay
                Intent intent = new Intent(appContext, SvAdLoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the delay ends, so it shows whatever instance the
                        // field holds at that moment.
                        facebookInterstitial.show();
                    }
                }, 1200L);
            }
            // Returning here skips the cooldown for Facebook. Its dismiss listener starts the
            // cooldown after the next preload.
            return;
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            if (!shouldShowInterstitial()) {
                return;
            }
        } else {
            // show affiliate ad
            showAffiliateAd();
            if (!shouldShowInterstitial()) {
                return;
            }
        }
        canShowAd = false;
        adTimer.start();
    }

    /**
     * Runs only when Constants.isAffiliateInterstitialAd == 1 and a promo exists. It starts the cooldown itself,
     * and callers may restart it afterwards.
     */
    public void showAffiliateAd() {
        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        if (Constants.isAffiliateInterstitialAd == 1) {
            // The result is used only to check that a promo exists. It is not passed to the
            // activity.
            if (getRandomAffiliateAd() != null) {
                Intent intent = new Intent(appContext, SvAffiliateAdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                canShowAd = false;
                adTimer.start();
            }
        }
    }

    /**
     * Decodes the watermark mipmap and writes it as watermark.png in the app folder through
     * imageStore. Any failure is only logged.
     */
    public void saveWatermark(final Activity mainActivity) {
        try {
            final String folder_main = MediaUtils.getAppFolderPath(mainActivity);
            final Bitmap watermarkImage = BitmapFactory.decodeResource(getResources(), R.mipmap.watermark);
            File file = new File(folder_main, "watermark.png");
            imageStore.createFile(file.getPath(), watermarkImage);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns false without doing anything when offline. An Application context needs NEW_TASK to
     * start an activity.
     */
    public boolean openUrl(String url) {
        // Check Internet connectivity
        if (!isNetworkAvailable()) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        startActivity(intent);
        return true;
    }

    /**
     * Returns false when the unit id is empty or when the current instance is loaded; in both
     * cases the existing instance is kept. Otherwise a new instance replaces the field and true is
     * returned before the load completes.
     */
    public boolean loadAdmobInterstitial(final int callBackLevel) {

        // check if Ad is not configured
        if (Constants.interstitialAdUnitId == null || Constants.interstitialAdUnitId.isEmpty()) {
            return false;
        }
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            return false;
        }
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(Constants.interstitialAdUnitId);
        com.google.android.gms.ads.AdRequest interstitialRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        admobInterstitial.loadAd(interstitialRequest);
        // The listener is attached right after loadAd, and it tells failure apart from closing.
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // load ad from next network on fail
                if (callBackLevel == 0 && loadFacebookInterstitial(1)) {
                    canShowAd = false;
                    adTimer.start();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Clearing the field means the next loadAdmobInterstitial builds a new instance
                // rather than returning false.
                admobInterstitial = null;
            }
        });
        return true;
    }

    /**
     * Native path for AdMob. It also uses Constants.bannerAdUnitId, and a missing id sends it
     * straight to the affiliate native ad.
     */
    public void loadAdmobNativeUnified(final String type, final View loadingContainer, final Context context, final LinearLayout container, final int callBackLevel) {

        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        // check if Ad is not configured
        if (Constants.bannerAdUnitId == null || Constants.bannerAdUnitId.isEmpty()) {
            showAffiliateNativeAd(type, loadingContainer, context, container, 2);
            return;
        }
        // The loader is built with the application context, while the ad layout is inflated with
        // the caller's context.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, Constants.bannerAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (loadingContainer != null) {
                    loadingContainer.setVisibility(View.GONE);
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                // Only "home" selects the home layout. Both layouts must contain a
                // unified_native_adview, which populateAdmobAd fills.
                if (type != null && type.equals("home")) {
                    admobNativeCard = (CardView) inflater.inflate(R.layout.sv_admob_native_unified_ad_home, container, false);
                } else {
                    admobNativeCard = (CardView) inflater.inflate(R.layout.sv_admob_native_unified_ad, container, false);
                }
                UnifiedNativeAdView admobView = (UnifiedNativeAdView) admobNativeCard.findViewById(R.id.unified_native_adview);
                populateAdmobAd(ad, admobView);
                container.removeAllViews();
                container.addView(admobNativeCard);
            }
        });
        VideoOptions.Builder builderOptions = new VideoOptions.Builder();
        // Video in full native ads starts muted.
        builderOptions.setStartMuted(true);
        VideoOptions opts = builderOptions.build();
        // native ad options
        NativeAdOptions.Builder options = new NativeAdOptions.Builder();
        options.setVideoOptions(opts);
        builder.withNativeAdOptions(options.build());
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // load next Ad network on fail
                if (callBackLevel == 0) {
                    loadFacebookNative(type, loadingContainer, context, container, 1);
                } else if (callBackLevel == 1) {
                    showAffiliateNativeAd(type, loadingContainer, context, container, 2);
                }
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        // load request for Ad
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Loads a Facebook native banner ad into the container.
     *
     * @param type          ad UI identifier
     * @param view          Ad loading View
     * @param context       context of caller activity
     * @param container     Ad container view
     * @param callBackLevel position in the fallback chain of ad networks
     */
    public void loadFacebookNativeBanner(final String type, final View view, final Context context, final LinearLayout container, final int callBackLevel) {

        // check if Ad is not configured
        if (Constants.facebookNativeBannerAdId == null || Constants.facebookNativeBannerAdId.isEmpty()) {
            // A missing placement id skips the network and shows the affiliate banner straight
            // away.
            showAffiliateNativeBanner(type, view, context, container);
            return;
        }
        // Replacing the field makes any callback still due from an older request fail the identity
        // check in onAdLoaded.
        facebookNativeBanner = new NativeBannerAd(this, Constants.facebookNativeBannerAdId);
        facebookNativeBanner.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // load ad from next network on fail
                if (callBackLevel == 0) {
                    // The AdMob fallback gets a null type. It passes this on to the affiliate
                    // banner, which inflates the same layout for any type.
                    loadAdmobNativeBanner(null, view, context, container, 1);
                } else if (callBackLevel == 1) {
                    showAffiliateNativeBanner(type, view, context, container);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from requests that a newer call has already replaced.
                if (facebookNativeBanner == null || facebookNativeBanner != ad) {
                    return;
                }
                if (facebookNativeBanner != null) {
                    // Clears any earlier view registration before the ad is rendered again.
                    facebookNativeBanner.unregisterView();
                }
                // Hide loading view
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // Inflate Native Banner Ad into Container
                View adView = NativeBannerAdView.render(context, facebookNativeBanner, NativeBannerAdView.Type.HEIGHT_100);
                // Appended without clearing the container, so earlier children stay in place.
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Request an ad
        facebookNativeBanner.loadAd();
    }

    /**
     * Loads a Facebook native ad into the container.
     *
     * @param type          On which screen Ad loaded
     * @param view          Ad loading View
     * @param context       context of caller activity
     * @param container     Ad container view
     * @param callBackLevel position in the fallback chain of ad networks
     */
    public void loadFacebookNative(final String type, final View view, final Context context, final LinearLayout container, final int callBackLevel) {

        // check Internet connectivity
        if (!isNetworkAvailable()) {
            return;
        }
        // check if Ad is not configured
        if (Constants.facebookNativeAdId == null || Constants.facebookNativeAdId.isEmpty()) {
            showAffiliateNativeAd(type, view, context, container, 2);
            return;
        }
        // Instantiate a FBNativeAd object.
        final NativeAd nativeAd = new NativeAd(context, Constants.facebookNativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // remove ad view
                if (facebookNativeCard != null) {
                    container.removeView(facebookNativeCard);
                }
                // call next network on fail
                if (callBackLevel == 0) {
                    loadAdmobNativeUnified(type, view, context, container, 1);
                } else if (callBackLevel == 1) {
                    showAffiliateNativeAd(type, view, context, container, 2);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Clears any earlier view registration before the template is rendered.
                    nativeAd.unregisterView();
                }
                // Hide loading layout
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(context, nativeAd);
                // Added at full width with a fixed height of 1000 pixels. LayoutParams sizes are
                // in pixels, so the height on screen varies with density. The container is not
                // cleared first.
                container.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));

            }
        });
        // Request an ad
        nativeAd.loadAd();

    }
}
