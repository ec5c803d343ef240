/*
 * Drives the app's list screens under Robolectric, starting from the home screen and using the
 * local API server that Phone.startServer starts once per run. Two helpers do the shared
 * navigation: openVideoMaker opens the category tabs, and openStatusCategories opens the drawer's
 * status categories; waitForList then idles the main looper until a RecyclerView has rows. Each
 * failure case writes empty cache text that expired an hour ago and points the static
 * Constants.baseUrl at a failing address. It restores baseUrl in a finally block, because that
 * field is shared with every later test in the run.
 */
package com.zalrevex.videomaker.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.videomaker.MainActivity;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvAllCategoryActivity;
import com.zalrevex.videomaker.activity.SvAllCategoryTabActivity;
import com.zalrevex.videomaker.activity.SvVideoPlayActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusListActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusPlayActivity;
import com.zalrevex.videomaker.fragments.VideoTemplateListFragment;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.IntentKeys;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The category, template and status lists, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * Launches home, which waits for its settings files, and taps the video maker button.
     * Robolectric only records the intent that click requests, so Lists.next takes it from the
     * queue and Phone.start runs it; if no such intent was recorded, Lists.next throws an
     * AssertionError.
     */
    static SvAllCategoryTabActivity openVideoMaker() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        home.findViewById(R.id.btnvideomaker).performClick();
        return (SvAllCategoryTabActivity) Phone.start(Lists.next(home, SvAllCategoryTabActivity.class));
    }

    static Activity openStatusCategories() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        // The hamburger opens the drawer; its slide runs in the draw pass, which the host makes here.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the navigation (hamburger) button is
        // one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Gives the slide at most 100 frames of 16 ms, i.e. 1.6 s of looper time, and stops early
        // once the start drawer reports open.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Lists.tap finds the visible TextView reading exactly "Video Status" and clicks its
        // nearest clickable ancestor, which is the menu row.
        Lists.tap(home.findViewById(R.id.nav_view), "Video Status");
        return Phone.start(Lists.next(home, SvAllCategoryActivity.class));
    }

    /**
     * Waits up to 10 s for both an adapter and at least one laid-out child, so later text lookups
     * see real rows rather than an empty list.
     */
    static void waitForList(Activity activity, int id) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        Phone.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
    }

    @Test
    public void videoMakerShowsOneTabPerCategoryAndAnErrorWhenTheApiFails() throws Exception {
        SvAllCategoryTabActivity tabs = openVideoMaker();
        final ViewPager pager = tabs.findViewById(R.id.catViewPager);
        Phone.idleUntil(() -> pager.getAdapter() != null, 10000);
        // Two tabs are expected because the server's video maker category data holds two
        // categories, Love and Birthday, in that order.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> titles = Phone.texts(tabs.findViewById(R.id.tabLayout));
        assertEquals("[Love, Birthday]", titles.toString());
        assertTrue(Lists.cached("cat_videomaker.json").contains("Birthday"));
        // The category cache expiry is saved as one hour ahead; a tolerance of 0.01 h allows 36 s
        // of test time to pass.
        assertEquals(1.0, Lists.hoursLeft("cat_videomaker"), 0.01);

        // Reusing the tab screen's own intent starts a fresh instance of it under the changed
        // cache and base URL.
        Intent again = tabs.getIntent();
        String baseUrl = Constants.baseUrl;
        try {
            // Empty cache text with an expiry of −1 hour, so that the list has to be loaded over
            // the network, which then fails.
            Lists.cache("cat_videomaker.json", "cat_videomaker", "", -1);
            // deadUrl binds a free loopback port and closes the socket at once, so connections to
            // it are refused.
            Constants.baseUrl = Lists.deadUrl();
            Activity failed = Phone.start(again);
            final View message = failed.findViewById(R.id.msgLayout);
            Phone.idleUntil(() -> message.getVisibility() == View.VISIBLE, 10000);
            assertEquals("Error.", ((TextView) failed.findViewById(R.id.txtError)).getText().toString());
        } finally {
            Constants.baseUrl = baseUrl;
        }
    }

    @Test
    public void aTabShowsTheTemplatesOfItsCategoryWithAssetLinksFromTheSettings() throws Exception {
        SvAllCategoryTabActivity tabs = openVideoMaker();
        final ViewPager pager = tabs.findViewById(R.id.catViewPager);
        Phone.idleUntil(() -> pager.getAdapter() != null, 10000);
        // Birthday is the second tab, so the pager's zero-based current item must become 1.
        Lists.tap(tabs.findViewById(R.id.tabLayout), "Birthday");
        assertEquals(1, pager.getCurrentItem());
        // A one-element array lets the lambda below record the fragment it finds, since a lambda
        // can only capture effectively final locals.
        final Fragment[] shown = new Fragment[1];
        // The pager can keep neighbouring pages alive, so the search matches the fragment on
        // CATEGORY_ID "2" and on two laid-out rows, not on whichever fragment was added first.
        Phone.idleUntil(() -> {
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VideoTemplateListFragment && fragment.getView() != null
                        && "2".equals(fragment.getArguments().getString("CATEGORY_ID"))
                        && ((RecyclerView) fragment.getView().findViewById(R.id.rvListing)).getChildCount() == 2) {
                    shown[0] = fragment;
                }
            }
            return shown[0] != null;
        }, 10000);
        View grid = shown[0].getView();
        assertTrue(Phone.texts(grid).containsAll(Arrays.asList("Birthday Zoom", "Party Fade")));
        // The template list cache file is named after the category id, here 2.json.
        assertTrue(Lists.cached("2.json").contains("Party Fade"));

        assertEquals(Phone.startServer().baseUrl() + "templates/", Constants.videoMakerBaseUrl);
        // The thumbnail sits beside the title in the same row, so it is reached through the
        // title's parent.
        View title = Lists.withText(grid, "Party Fade");
        ((View) title.getParent()).findViewById(R.id.imgThumbnail).performClick();
        Intent play = Lists.next(tabs, SvVideoPlayActivity.class);
        // The template travels as a Parceler-wrapped extra and must be unwrapped with Parcels.
        TemplateClass template = Parcels.unwrap(play.getParcelableExtra(IntentKeys.effectExtra));
        // Each link is the templates base plus the id 202 and an extension; the server answers
        // .zip, .jpg and .mp4 under that route.
        assertEquals(Constants.videoMakerBaseUrl + "202.zip", template.getData_link());
        assertEquals(Constants.videoMakerBaseUrl + "202.jpg", template.getImage_link());
        assertEquals(Constants.videoMakerBaseUrl + "202.mp4", template.getVideo_link());
        // The data name is the file name alone, without the base URL.
        assertEquals("202.zip", template.getData_name());
    }

    @Test
    public void theDrawerStatusItemListsTheStatusCategoriesAndATapOpensItsList() throws Exception {
        Activity categories = openStatusCategories();
        // The drawer item opens the shared category screen with the status type in the "type"
        // extra.
        assertEquals(Constants.videoStatusType, categories.getIntent().getStringExtra("type"));
        waitForList(categories, R.id.recyclerViewCategories);
        View list = categories.findViewById(R.id.recyclerViewCategories);
        assertTrue(Phone.texts(list).containsAll(Arrays.asList("Funny", "Colours")));
        assertTrue(Lists.cached("cat_videostatus.json").contains("Colours"));

        Lists.tap(list, "Colours");
        Intent statuses = Lists.next(categories, SvVideoStatusListActivity.class);
        // Colours has category id 4 in the server's status category data; the list screen receives
        // it as a string.
        assertEquals("4", statuses.getStringExtra("catid"));
        assertEquals("Colours", statuses.getStringExtra("title"));

        String baseUrl = Constants.baseUrl;
        try {
            // Covers two failures: a refused connection, and a reachable server whose "/nope/..."
            // paths match no route and get 404.
            for (String url : new String[] {Lists.deadUrl(), baseUrl + "nope/"}) {
                // The cache is reset before each start, so every pass begins from expired empty
                // text.
                Lists.cache("cat_videostatus.json", "cat_videostatus", "", -1);
                Constants.baseUrl = url;
                final View message = Phone.start(categories.getIntent()).findViewById(R.id.msgLayout);
                Phone.idleUntil(() -> message.getVisibility() == View.VISIBLE, 10000);
            }
        } finally {
            Constants.baseUrl = baseUrl;
        }
    }

    /** The intent as CategoryAdapter builds it; the status categories test covers that tap. */
    @Test
    public void theStatusListShowsTheCategorysVideosAndATapOpensThePlayer() throws Exception {
        // Kept so the expected video URL can include the server's port.
        String server = Phone.startServer().baseUrl();
        Intent intent = new Intent(Lists.ctx(), SvVideoStatusListActivity.class)
                .putExtra("type", Constants.videoStatusType).putExtra("catid", "4").putExtra("title", "Colours");
        Activity statuses = Phone.start(intent);
        waitForList(statuses, R.id.rvListing);
        assertTrue(Lists.cached("4.json").contains("Gradient"));
        // Status list caches are saved with six hours of expiry, against one hour for the category
        // lists.
        assertEquals(6.0, Lists.hoursLeft("4"), 0.01);

        Lists.tap(statuses.findViewById(R.id.rvListing), "RGB");
        Intent play = Lists.next(statuses, SvVideoStatusPlayActivity.class);
        // The RGB item has id 401, and its video URL is the server's files/ route plus
        // status/401.mp4.
        assertEquals(server + "files/status/401.mp4", play.getStringExtra("videoPath"));
        assertEquals("401", play.getStringExtra("videoid"));

        String baseUrl = Constants.baseUrl;
        try {
            for (String url : new String[] {Lists.deadUrl(), baseUrl + "nope/"}) {
                Lists.cache("4.json", "4", "", -1);
                Constants.baseUrl = url;
                Activity failed = Phone.start(intent);
                final View message = failed.findViewById(R.id.msgLayout);
                Phone.idleUntil(() -> message.getVisibility() == View.VISIBLE, 10000);
                assertEquals("Videos not found", ((TextView) failed.findViewById(R.id.txtError)).getText().toString());
                // Both failure kinds also show a toast; ShadowToast reports the text of the most
                // recent one.
                assertEquals("No data found", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            Constants.baseUrl = baseUrl;
        }
    }

    /** The status categories screen and then the player each ask for a rating. */
    @Test
    public void theStatusCategoriesScreenAndThePlayerShowTheRatePrompt() throws Exception {
        Activity categories = openStatusCategories();
        // The rate dialog is already showing once the categories screen has been started.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("Magic Video Maker", shadowOf(first).getTitle().toString());

        waitForList(categories, R.id.recyclerViewCategories);
        Lists.tap(categories.findViewById(R.id.recyclerViewCategories), "Funny");
        // Funny leads to the status list that holds "Test Card", whose tap starts the player.
        Activity statuses = Phone.start(Lists.next(categories, SvVideoStatusListActivity.class));
        waitForList(statuses, R.id.rvListing);
        Lists.tap(statuses.findViewById(R.id.rvListing), "Test Card");
        Phone.start(Lists.next(statuses, SvVideoStatusPlayActivity.class));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog object shows that the player raised its own prompt, rather than the
        // first one still being reported.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals("Magic Video Maker", shadowOf(second).getTitle().toString());
    }
}
