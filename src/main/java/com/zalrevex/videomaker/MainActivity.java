/*
 * Runs the app's home screen. It sets up the toolbar, the navigation drawer and the home buttons;
 * each opens another screen, rates the app or shares it, and most of them also ask the application
 * object for an interstitial. On creation it restores a saved base URL, applies cached settings
 * from a JSON file under the storage root, and starts asynchronous requests for the more-apps
 * list, the campaign list and, when arriving from the splash flag, fresh app settings, writing
 * each successful result to a file. applySettingsFromCache copies settings into static fields on
 * Constants, so other screens see new values only after it has run. Back closes the open drawer
 * first, otherwise shows an exit dialog whose exit button clears the cache and finishes the
 * activity.
 */
package com.zalrevex.videomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalrevex.videomaker.activity.SvAllCategoryActivity;
import com.zalrevex.videomaker.activity.SvAllCategoryTabActivity;
import com.zalrevex.videomaker.activity.SvDisclaimerActivity;
import com.zalrevex.videomaker.activity.SvFavoriteMainActivity;
import com.zalrevex.videomaker.activity.SvMoreAppActiity;
import com.zalrevex.videomaker.activity.SvMyCreationActivity;
import com.zalrevex.videomaker.adapter.AdBannerAdapter;
import com.zalrevex.videomaker.adapter.MoreAppsAdapter;
import com.zalrevex.videomaker.models.CampaignResponse;
import com.zalrevex.videomaker.models.MoreAppItem;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitFactory;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.zalrevex.videomaker.utils.ProgressDialogHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;

import common.storage.helper.StorageHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the drawer's item listener, so drawer clicks arrive in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LinearLayout shareButton;
    LinearLayout rateUsButton;
    LinearLayout myCreationButton;
    LinearLayout moreAppButton;
    LinearLayout videoMakerButton;
    PrefsHelper sharedPrefs;
    APIService apiService;
    StorageHelper fileStorage;
    MyApplication app;
    MoreAppsAdapter moreAppsAdapter;
    /**
     * Stays null until the more-apps request succeeds; onBackPressed hands whatever value it holds
     * at that moment to the exit dialog adapter.
     */
    ArrayList<MoreAppItem> moreApps;
    Tracker tracker;
    AdBannerAdapter exitDialogAdapter;

    /**
     * Public and static, so it is shared by every instance; it starts at 1 because IMAGE was built
     * with 1.
     */
    public static int defaultMediaType = MediaType.IMAGE.getValue();

    LinearLayout nativeAdContainer;
    TextView adLoadingText;

    /**
     * Each constant carries a fixed int that getValue returns: IMAGE gives 1 and VIDEO gives 2.
     */
    public enum MediaType {
        IMAGE(1),
        VIDEO(2);

        private final int value;

        MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Any exception is swallowed and the boolean from deleteRecursively is ignored, so exitApp
     * always goes on to finish even if some cache files remain.
     */
    public static void clearAppCache(Context ctx) {
        try {
            File dir = ctx.getCacheDir();
            deleteRecursively(dir);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Works depth-first because File.delete removes only empty directories: for cache/a/b.txt it
     * deletes b.txt, then a, then cache, returning true. It stops at the first failed child and
     * returns false, leaving later siblings and the parent in place. A null path, or one that is
     * neither a directory nor a file, such as a missing path, returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        return false;
    }


    @Override
    @SuppressLint("ResourceType")
    public void onBackPressed() {
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press on its own, so the exit dialog appears only when the
        // drawer is already closed.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            // A fresh adapter is built on every back press so the dialog lists the current
            // moreApps, which the network callback may have replaced since the last press.
            exitDialogAdapter = new AdBannerAdapter(this, moreApps,1);
            DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(this);
            dialogBuilder.setAdapter(exitDialogAdapter);
            dialogBuilder.setHeader(R.layout.sv_dialog_header);
            dialogBuilder.setExpanded(true, 1500);
            DialogPlus dialog = dialogBuilder.create();
            dialog.show();

            View dialogView = dialog.getHeaderView();
            // Listeners are attached only when the header inflated; without it the dialog shows
            // but has no rate or exit actions.
            if(dialogView != null) {
                Button rateButton = dialogView.findViewById(R.id.btn_rateus);
                Button exitButton = dialogView.findViewById(R.id.btn_exit);

                // Plays a 700 ms shake-style animation five times on the rate button to draw
                // attention while the dialog is open.
                YoYo.with(Techniques.Tada).duration(700).repeat(5).playOn(rateButton);

                rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateApp();
                    }
                });
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit runs only from this button, since the overridden back press always
                        // reopens this dialog instead of finishing.
                        exitApp();
                    }
                });

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Make this the full screen app
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is set on the window before the layout is attached.
        setContentView(R.layout.sv_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name_title));
        setSupportActionBar(toolbar);
        // app must be assigned here because the native ad, the tracker and every interstitial call
        // below go through it.
        app = (MyApplication) getApplication();

        MyApplication.setTransparentStatusBar(this);

        videoMakerButton = (LinearLayout) findViewById(R.id.btnvideomaker);
        myCreationButton = (LinearLayout) findViewById(R.id.btnmycreation);
        rateUsButton = (LinearLayout) findViewById(R.id.btnRateus);
        shareButton = (LinearLayout) findViewById(R.id.btnShareapp);
        moreAppButton = (LinearLayout) findViewById(R.id.btnMoreapp);

        // Show Native Ad
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        adLoadingText = (TextView) findViewById(R.id.ad_loading);
        // Passes the loading text and container so the application object can fill the home
        // placement when an ad arrives.
        app.showNativeAd("home",adLoadingText, this,nativeAdContainer);

        // get the shared tracker
        tracker = app.getGlobalTracker();
        // set the screen name
        tracker.setScreenName(getResources().getString(R.string.app_name));
        // send the screen hit
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar icon with the drawer's current open or closed state after the listener
        // is added.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        // Initialize storage
        this.fileStorage = new StorageHelper(getApplicationContext());

        // Initialize Shared Prefs
        sharedPrefs = new PrefsHelper(this);

        // Set custom videoMakerBaseUrl
        String customUrl = sharedPrefs.getString("video_maker_baseurl");
        // Runs before initAppSettings so a saved URL is in place early; cached or fetched settings
        // applied afterwards may overwrite it again.
        if (customUrl != null && !customUrl.isEmpty()) {
            Constants.videoMakerBaseUrl = customUrl;
        }

        // Fetch app settings
        initAppSettings();


        // Load MoreApps
        loadMoreApps();

        // Load Campaign List
        loadCampaignList();

        new c.d.a.a.a_2(this).a();

        //// Video Maker Button Click
        videoMakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SvAllCategoryTabActivity.class);
                // The target screen reads the type and title extras; the type selects which
                // category set it shows.
                intent.putExtra("type", Constants.videoMakerType);
                intent.putExtra("title", getResources().getString(R.string.activity_video_maker_title));
                startActivity(intent);
                // The interstitial is requested after startActivity, so the next screen is already
                // launching when the ad call is made.
                app.showInterstitial();
            }

        });

        //// My Creation Button Click
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SvMyCreationActivity.class);
                intent.putExtra("title", getResources().getString(R.string.activity_my_video_title));
                startActivity(intent);
                app.showInterstitial();
            }

        });

        //// Rate us button click listner
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        //// Share Button Click
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        //// More App button click listner
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreApps();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only favorites and status open screens directly; more apps, share and rate reuse the
        // same methods as the home buttons.
        if (id == R.id.nav_favorite) {
            Intent intent = new Intent(this, SvFavoriteMainActivity.class);
            this.startActivity(intent);
            app.showInterstitial();
        } else if (id == R.id.more_app) {
            openMoreApps();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.rate_us) {
            rateApp();
        } else if (id == R.id.nav_status) {
            // The status screen gets its title from the tapped menu item's own text rather than
            // from a string resource.
            startActivity(new Intent(this, SvAllCategoryActivity.class).putExtra("type", Constants.videoStatusType).putExtra("title", String.valueOf(item.getTitle())));
        }

        // The drawer is closed for every item, including ids that match no branch, and returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handled ids return true to consume the click; anything else falls through to the
        // superclass.
        if (id == R.id.action_more_app) {
            openMoreApps();
            return true;
        }else if (id == R.id.action_rate_us) {
            rateApp();
            return true;
        }else if (id == R.id.action_share) {
            shareApp();
            return true;
        }else if (id == R.id.action_privacy) {
            openPrivacyPolicy();
            return true;
        } else if (id == R.id.action_disclaimer) {
            openDisclaimer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openMoreApps() {
        Intent intent = new Intent(this, SvMoreAppActiity.class);
        this.startActivity(intent);
        app.showInterstitial();
    }

    public void openPrivacyPolicy(){
        // Uses whatever Constants.privacyPolicyUrl holds now, which applySettingsFromCache
        // replaces when the settings contain pc_link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.privacyPolicyUrl));
        startActivity(intent);
    }

    public void openDisclaimer() {
        Intent intent = new Intent(this, SvDisclaimerActivity.class);
        this.startActivity(intent);
        app.showInterstitial();
    }

    // Rate Button Click
    public void rateApp() {
        // Opens the store listing for this app's own package through a view intent, so the package
        // name decides which listing appears.
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    // Share Button Click
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The image type matches the logo attached below as a stream; the subject and text extras
        // carry the description and the store link.
        shareIntent.setType("image/*");

        String shareBody = Constants.appDescription + " \n";
        String linkUrl = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=" + getPackageName() + "&ddl=1&pcampaignid=web_ddl_1";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + linkUrl);

        // Decodes the launcher logo and inserts it into the media store to get a URI other apps
        // can read; the call returns null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo), null, null);

        // Without the logo (the insert failed) the text and link are shared alone.
        if (path != null) {
            Uri screenshotUri = Uri.parse(path);
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }

        // A chooser is always shown, so the user picks the target app each time.
        startActivity(Intent.createChooser(shareIntent, "Share With"));
    }

    public void loadMoreApps() {
        // Initialize ApiService
        apiService = RetrofitFactory.createService(APIService.class, Constants.baseUrl);
        // The request is enqueued asynchronously; the callback fills moreApps later, so nothing in
        // onCreate may rely on it being set.
        apiService.getMoreApps().enqueue(new Callback<ArrayList<MoreAppItem>>() {
            @Override
            public void onResponse(Call<ArrayList<MoreAppItem>> call, Response<ArrayList<MoreAppItem>> response) {
                if (response.isSuccessful()) {
                    ArrayList<MoreAppItem> moreAppList = null;
                    moreAppList = response.body();
                    // The list is shuffled once per successful response, so both the exit dialog
                    // and the cached file get the same random order.
                    Collections.shuffle(moreAppList);

                    moreApps = moreAppList;
                    String file = fileStorage.getRootPath() + "/moreappdata.json";

                    // The shuffled list is written to moreappdata.json under the storage root,
                    // replacing the previous copy through createFile.
                    String json = new Gson().toJson(moreAppList);
                    fileStorage.createFile(file, json);

                    moreAppsAdapter = new MoreAppsAdapter(MainActivity.this, moreApps);
                }
            }

            // On failure moreApps keeps its previous value, which is null on a first launch.
            @Override
            public void onFailure(Call<ArrayList<MoreAppItem>> call, Throwable t) {
            }
        });
    }

    // Load affiliate campaign data
    public void loadCampaignList() {
        // Initialize ApiService
        apiService = RetrofitFactory.createService(APIService.class, Constants.baseUrl);
        apiService.getCampaignList().enqueue(new Callback<CampaignResponse>() {
            @Override
            public void onResponse(Call<CampaignResponse> call, Response<CampaignResponse> response) {
                if (response.isSuccessful()) {
                    CampaignResponse campaignResponse = response.body();

                    // Gson turns a null data field into the text "null", which is why the check
                    // below skips writing in that case and the previous campaign file is kept.
                    String json = new Gson().toJson(campaignResponse.getData());
                    String file = fileStorage.getRootPath() + "/affi_ad_list.json";
                    if (json != null && !json.equals("null")) {
                        fileStorage.createFile(file, json);
                    }
                }
            }

            @Override
            public void onFailure(Call<CampaignResponse> call, Throwable t) {
            }
        });
    }

    public void exitApp() {
        clearAppCache(this);
        // Clears the session flag so the next launch treats it as unset.
        sharedPrefs.saveString("is_app_session_refresh", null);
        // Calls the superclass back handler directly, skipping the overridden one that would show
        // the dialog again, so the activity finishes.
        MainActivity.super.onBackPressed();
    }

    /**
     * Cached settings are applied first so ad and URL values from the last fetch take effect at
     * once; a network fetch follows only when the splash screen left the flag at "true".
     */
    public void initAppSettings() {
        String file = fileStorage.getRootPath() + "/appsetting.json";

        sharedPrefs.isExpired("appsetting");
        if(fileStorage.isFileExist(file)) {
            applySettingsFromCache();
        }

        String status = sharedPrefs.getString("from_splash_activity");
        if (status != null && status.equals("true")) {
            // The flag is reset before fetching, so a later recreation of this activity in the
            // same session does not fetch again.
            sharedPrefs.saveString("from_splash_activity", "false");
            fetchAppSetting();
            app.saveWatermark(this);
        }
    }

    /**
     * The progress dialog shown here is hidden in both onResponse and onFailure, so it never stays
     * up after the call ends.
     */
    public void fetchAppSetting() {
        // show progress
        ProgressDialogHelper.showProgress(this, true);
        // Initialize ApiService
        apiService = RetrofitFactory.createService(APIService.class, Constants.baseUrl);
        apiService.getAppSetting().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogHelper.hideProgress(getApplicationContext());
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once; a read error lands in the
                        // IOException handler and leaves the old settings file untouched.
                        String json = response.body().string();
                        String file = fileStorage.getRootPath() + "/appsetting.json";
                        fileStorage.createFile(file, json);

                        // Update timestamp
                        sharedPrefs.saveExpiry("appsetting", 12.0F);
                        // Applied straight after writing, so the fresh values take effect in this
                        // session rather than on the next launch.
                        applySettingsFromCache();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogHelper.hideProgress(getApplicationContext());
            }
        });
    }

    /**
     * A missing or empty file leaves every Constants field as it was; otherwise each key is
     * optional, so {"tt2":5000} sets only adTimeoutMillis to 5000 and keeps the rest.
     */
    public void applySettingsFromCache() {
        String file = fileStorage.getRootPath() + "/appsetting.json";

        JSONObject jsonObject = null;
        try {
            String res = null;
            if(fileStorage.isFileExist(file)) {
                res = fileStorage.readTextFile(file);
                if(res != null && !res.isEmpty()) {
                    jsonObject = new JSONObject(res);
                }
            }

            // Keys are read in a fixed order; a JSONException on any key ends the loop there,
            // keeping the values already assigned and skipping the rest.
            if(jsonObject != null) {
                if(jsonObject.has("tt2")) {
                    Constants.adTimeoutMillis = jsonObject.getInt("tt2");
                }

                if(jsonObject.has("pc_link")) {
                    Constants.privacyPolicyUrl = jsonObject.getString("pc_link");
                }

                if(jsonObject.has("admob_interstitial_ad")) {
                    Constants.interstitialAdUnitId = jsonObject.getString("admob_interstitial_ad");
                }

                if(jsonObject.has("admob_native_ad")) {
                    Constants.bannerAdUnitId = jsonObject.getString("admob_native_ad");
                }

                if(jsonObject.has("facebook_native_ad_id")) {
                    Constants.facebookNativeAdId = jsonObject.getString("facebook_native_ad_id");
                }

                if(jsonObject.has("facebook_native_banner_ad_id")) {
                    Constants.facebookNativeBannerAdId = jsonObject.getString("facebook_native_banner_ad_id");
                }

                if(jsonObject.has("facebook_interstitial_ad_id")) {
                    Constants.facebookInterstitialAdId = jsonObject.getString("facebook_interstitial_ad_id");
                }

                if(jsonObject.has("ad_n_p_1")) {
                    // The three native, native-banner and interstitial priority pairs of keys are
                    // read the same way, each as an int that overwrites its Constants field.
                    Constants.nativeAdPriority1 = jsonObject.getInt("ad_n_p_1");
                }

                if(jsonObject.has("ad_n_p_2")) {
                    Constants.nativeAdPriority2 = jsonObject.getInt("ad_n_p_2");
                }

                if(jsonObject.has("ad_n_p_3")) {
                    Constants.nativeAdPriority3 = jsonObject.getInt("ad_n_p_3");
                }

                if(jsonObject.has("ad_nb_p_1")) {
                    Constants.nativeBannerAdPriority1 = jsonObject.getInt("ad_nb_p_1");
                }

                if(jsonObject.has("ad_nb_p_2")) {
                    Constants.nativeBannerAdPriority2 = jsonObject.getInt("ad_nb_p_2");
                }

                if(jsonObject.has("ad_nb_p_3")) {
                    Constants.nativeBannerAdPriority3 = jsonObject.getInt("ad_nb_p_3");
                }

                if(jsonObject.has("ad_i_p_1")) {
                    Constants.interstitialAdPriority1 = jsonObject.getInt("ad_i_p_1");
                }

                if(jsonObject.has("ad_i_p_2")) {
                    Constants.interstitialAdPriority2 = jsonObject.getInt("ad_i_p_2");
                }

                if(jsonObject.has("ad_i_p_3")) {
                    Constants.interstitialAdPriority3 = jsonObject.getInt("ad_i_p_3");
                }

                if(jsonObject.has("openinbrowserapp")) {
                    jsonObject.getInt("openinbrowserapp");
                }

                if(jsonObject.has("fb_inter_show_type")) {
                    Constants.facebookInterstitialShowType = jsonObject.getInt("fb_inter_show_type");
                }

                // These two affiliate switches are stored as ints, not booleans, so callers
                // compare them as numbers.
                if(jsonObject.has("is_affiliate_ad")) {
                    Constants.isAffiliateAd = jsonObject.getInt("is_affiliate_ad");
                }

                if(jsonObject.has("is_affiliate_inter_ad")) {
                    Constants.isAffiliateInterstitialAd = jsonObject.getInt("is_affiliate_inter_ad");
                }

                // Also saved to prefs so onCreate can restore videoMakerBaseUrl on the next launch
                // before any settings are read.
                if(jsonObject.has("video_maker_baseurl")) {
                    Constants.videoMakerBaseUrl = jsonObject.getString("video_maker_baseurl");
                    sharedPrefs.saveString("video_maker_baseurl", Constants.videoMakerBaseUrl);
                }
            }
        } catch (JSONException err){
            err.printStackTrace();
        }
    }

}
