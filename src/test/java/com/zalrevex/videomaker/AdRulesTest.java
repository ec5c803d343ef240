package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevex.videomaker.activity.SvAffiliateAdActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;

import common.storage.helper.StorageHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-network rotation, its priority settings, the no-fill chain and the interstitial cooldown. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void keepSettings() throws Exception {
        for (Field f : Constants.class.getFields()) {
            saved.put(f, f.get(null));
        }
        shadowOf(Looper.getMainLooper()).idle(); // what the app's start left on the looper
        Constants.networkCycleIndex = 0;
        MyApplication.canShowAd = true;
        StorageHelper store = new StorageHelper(app);
        store.createFile(store.getRootPath() + "/affi_ad_list.json", "[{\"title\":\"Promo\",\"link\":\"http://promo.example/\"}]");
    }

    @After
    public void restoreSettings() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        MyApplication.canShowAd = true;
    }

    static String cardTitle(LinearLayout slot) {
        return slot.getChildCount() == 0 ? null : ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void eachRotationFollowsItsPrioritiesOnOneSharedIndexThatWrapsAfterThree() {
        Constants.interstitialAdPriority1 = 11; // ad_i_p_1..3
        Constants.interstitialAdPriority2 = 12;
        Constants.interstitialAdPriority3 = 13;
        Constants.nativeAdPriority2 = 22; // ad_n_p_2
        Constants.nativeBannerAdPriority1 = 31; // ad_nb_p_1
        assertEquals(11, app.nextInterstitialNetwork());
        assertEquals(22, app.nextNativeNetwork());
        assertEquals(13, app.nextInterstitialNetwork());
        assertEquals(0, Constants.networkCycleIndex);
        assertEquals(31, app.nextBannerNetwork());
    }

    @Test
    public void adMobFirstFallsThroughFacebookToTheAffiliateCard() {
        Constants.nativeAdPriority1 = 1;
        Constants.bannerAdUnitId = "admob-native-id";
        Constants.facebookNativeAdId = "facebook-native-id";
        LinearLayout slot = new LinearLayout(app);
        app.showNativeAd(null, null, app, slot);
        assertNull(cardTitle(slot));
        shadowOf(Looper.getMainLooper()).runOneTask(); // AdMob: no fill, Facebook asked
        assertNull(cardTitle(slot));
        shadowOf(Looper.getMainLooper()).runOneTask(); // Facebook: no fill
        assertEquals("Promo", cardTitle(slot));
    }

    @Test
    public void affiliateFirstShowsTheCardAtOnce() {
        Constants.nativeAdPriority1 = 3;
        LinearLayout slot = new LinearLayout(app);
        app.showNativeAd(null, null, app, slot);
        assertEquals("Promo", cardTitle(slot));
    }

    @Test
    public void backPressCooldownStartsOnlyWhenTheNextInterstitialLoadStarts() {
        Constants.isAffiliateInterstitialAd = 0; // no affiliate interstitials
        Constants.interstitialAdPriority1 = 2; // Facebook first, not configured
        Constants.facebookInterstitialAdId = "";
        app.showInterstitialAd(1);
        assertTrue(MyApplication.canShowAd);
        Constants.interstitialAdPriority1 = 1; // AdMob first, configured
        Constants.interstitialAdUnitId = "admob-interstitial-id";
        Constants.networkCycleIndex = 0;
        app.showInterstitialAd(1);
        assertFalse(MyApplication.canShowAd);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theAffiliateInterstitialClosesAtOnceWhenTurnedOff() throws Exception {
        Constants.isAffiliateInterstitialAd = 0;
        assertTrue(Phone.start(new Intent(app, SvAffiliateAdActivity.class)).isFinishing());
    }
}
