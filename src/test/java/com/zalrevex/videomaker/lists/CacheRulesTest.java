/*
 * Robolectric tests of the list caches: a cached JSON file next to an expiry kept through
 * PrefsHelper, which the Lists helpers set up and read back. A fresh cache is shown even with a
 * base URL nothing answers. An expired cache is fetched again and replaced, and a fresh cache
 * holding "null", "" or "[]" is treated as no cache. An empty answer from the server is cached as
 * "[]" and shows the error view.
 */
package com.zalrevex.videomaker.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvAllCategoryActivity;
import com.zalrevex.videomaker.activity.SvAllCategoryTabActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusListActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list caches: PrefsHelper expiry against the cached JSON files, and empty lists. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    static Intent tabsOf(String type) {
        return new Intent(Lists.ctx(), SvAllCategoryTabActivity.class).putExtra("type", type).putExtra("title", "Video Maker");
    }

    /** Waits for the tabs or the error view. */
    static ViewPager tabsShown(final Activity tabs) throws Exception {
        // Returns the pager even when the error view came up instead of the tabs.
        final ViewPager pager = tabs.findViewById(R.id.catViewPager);
        final View message = tabs.findViewById(R.id.msgLayout);
        Phone.idleUntil(() -> pager.getAdapter() != null || message.getVisibility() == View.VISIBLE, 10000);
        return pager;
    }

    @Test
    public void aFreshCacheIsShownWithoutTheNetwork() throws Exception {
        Phone.startServer();
        // baseUrl is a static shared with other tests, so it is put back in finally even if an
        // assertion fails.
        String baseUrl = Constants.baseUrl;
        try {
            Constants.baseUrl = Lists.deadUrl();
            Lists.cache("cat_videomaker.json", "cat_videomaker", "[{\"id\":\"9\",\"name\":\"Cached\"}]", 1);
            Activity tabs = Phone.start(tabsOf(Constants.videoMakerType));
            tabsShown(tabs);
            // Only the cached category's name can appear, since every fetch fails.
            assertEquals("[Cached]", Phone.texts(tabs.findViewById(R.id.tabLayout)).toString());
        } finally {
            Constants.baseUrl = baseUrl;
        }
    }

    @Test
    public void anExpiredCacheIsFetchedAgainAndReplaced() throws Exception {
        Phone.startServer();
        // Caching with -1 makes the entry expired from the start.
        Lists.cache("3.json", "3", "[{\"id\":\"9\",\"title\":\"Old\"}]", -1);
        Activity statuses = Phone.start(new Intent(Lists.ctx(), SvVideoStatusListActivity.class)
                .putExtra("type", Constants.videoStatusType).putExtra("catid", "3").putExtra("title", "Funny"));
        ListJobsTest.waitForList(statuses, R.id.rvListing);
        View list = statuses.findViewById(R.id.rvListing);
        assertTrue(Phone.texts(list).contains("Test Card"));
        // The old entry is gone from the list.
        assertFalse(Phone.texts(list).contains("Old"));
        assertTrue(Lists.cached("3.json").contains("Test Card"));
        // More than 5.9 hours left means the expiry was reset to about six hours.
        assertTrue(Lists.hoursLeft("3") > 5.9);
    }

    /** "null", empty and "[]" in a fresh cache count as no cache. */
    @Test
    public void aFreshCacheHoldingNoListGoesToTheNetwork() throws Exception {
        Phone.startServer();
        // Each value is tried on a fresh screen, and the value is passed as the assertion message
        // so a failure names it.
        for (String none : new String[] {"null", "", "[]"}) {
            Lists.cache("cat_videostatus.json", "cat_videostatus", none, 1);
            Activity categories = Phone.start(new Intent(Lists.ctx(), SvAllCategoryActivity.class)
                    .putExtra("type", Constants.videoStatusType));
            ListJobsTest.waitForList(categories, R.id.recyclerViewCategories);
            // "Funny" can only come from the server, so seeing it proves the network was used.
            assertTrue(none, Phone.texts(categories.findViewById(R.id.recyclerViewCategories)).contains("Funny"));
        }
    }

    /** An empty answer is cached as "[]" (only "null" is not) and shows the error view. */
    @Test
    public void anEmptyCategoryListIsCachedAndShowsTheErrorView() throws Exception {
        Phone.startServer();
        // Expired and empty, so the screen has to fetch the list.
        Lists.cache("cat_none.json", "cat_none", "", -1);
        Activity tabs = Phone.start(tabsOf("none"));
        tabsShown(tabs);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.msgLayout).getVisibility());
        assertEquals("Video Maker not available right now", ((TextView) tabs.findViewById(R.id.txtError)).getText().toString());
        // The empty answer is stored as "[]".
        assertEquals("[]", Lists.cached("cat_none.json"));
        // The new entry is fresh for about an hour.
        assertTrue(Lists.hoursLeft("cat_none") > 0.9);
    }
}
