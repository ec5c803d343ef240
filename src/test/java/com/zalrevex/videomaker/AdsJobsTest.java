package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.videomaker.activity.SvAdLoadingActivity;
import com.zalrevex.videomaker.activity.SvAffiliateAdActivity;
import com.zalrevex.videomaker.activity.SvMyCreationActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad slots and interstitials on screen changes, with stand-in networks that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @Test
    public void noFillFallsThroughToAffiliateAdsAndInterstitialsKeepTheirCooldown() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        for (int i = 1; i <= 4; i++) {
            Files.copy(PlayerJobsTest.SAMPLE.toPath(), new File(PlayerJobsTest.appFolder(), i + ".mp4").toPath());
        }
        Map<String, String> links = new HashMap<>();
        links.put("Photo Frames Studio", Constants.baseUrl + "files/promo/photo-frames.html");
        links.put("Slideshow Maker", Constants.baseUrl + "files/promo/slideshow-maker.html");
        MyApplication.canShowAd = true;
        Constants.networkCycleIndex = 0;

        // A screen change shows the full-screen affiliate ad, then none until the cooldown ends.
        home.findViewById(R.id.btnmycreation).performClick();
        Intent fullScreenAd = PlayerJobsTest.started(SvAffiliateAdActivity.class);
        assertNotNull(fullScreenAd);
        home.findViewById(R.id.btnmycreation).performClick();
        assertNull(PlayerJobsTest.started(SvAffiliateAdActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.adTimeoutMillis + 1000));
        home.findViewById(R.id.btnmycreation).performClick();
        assertNotNull(PlayerJobsTest.started(SvAffiliateAdActivity.class));

        // The list's ad slot (after the fourth video): AdMob, then Facebook, answer no fill.
        Activity creations = Phone.start(new Intent(home, SvMyCreationActivity.class));
        View slot = PlayerJobsTest.item((RecyclerView) creations.findViewById(R.id.rvListing), 4);
        shadowOf(Looper.getMainLooper()).idle();
        String slotTitle = ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString();
        assertTrue(slotTitle, links.containsKey(slotTitle));

        Activity ad = Phone.start(fullScreenAd);
        String title = ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString();
        assertEquals("Sponsored By Zalrevex Apps", ((TextView) ad.findViewById(R.id.ad_advertiser)).getText().toString());
        ad.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(Uri.parse(links.get(title)), shadowOf(home).getNextStartedActivity().getData());
        ad.findViewById(R.id.ad_close).performClick();
        assertTrue(ad.isFinishing());

        // The ad-loading screen shown before a Facebook interstitial closes itself.
        Activity loading = Phone.start(new Intent(home, SvAdLoadingActivity.class));
        assertFalse(loading.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(loading.isFinishing());
    }
}
