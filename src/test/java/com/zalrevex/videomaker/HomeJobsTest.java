/*
 * Robolectric tests that drive the home screen through each job a user can start from it:
 * launching and applying fetched settings, opening more apps, sharing, rating, privacy,
 * disclaimer, the exit dialog and opening a push notification. home() launches the screen and then
 * drains the queue of started intents. The started(...) lookups drain that queue as well, so each
 * lookup sees only the intents fired by the clicks since the previous lookup. Some tests overwrite
 * static fields of Constants, and the values the launch applies stay in them for the rest of the
 * run.
 */
package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;
import com.zalrevex.videomaker.activity.SvDisclaimerActivity;
import com.zalrevex.videomaker.activity.SvMoreAppActiity;
import com.zalrevex.videomaker.models.MoreAppItem;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MediaUtils;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.zalrevex.videomaker.utils.ProgressDialogHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import common.storage.helper.StorageHelper;

/** One test per home-screen job: start, more apps, share/rate/privacy/disclaimer, exit, push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /**
     * Store link prefix: appending a package id gives the exact data string expected from the rate
     * and more-apps actions.
     */
    static final String STORE = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=";

    /**
     * Directory where the launch caches the downloaded JSON files (appsetting.json,
     * moreappdata.json, affi_ad_list.json) that the tests read back.
     */
    static File root() {
        return new File(new StorageHelper(RuntimeEnvironment.getApplication()).getRootPath());
    }

    /** The intents started since the last call, oldest first. */
    static List<Intent> started() {
        // The shadow hands back the newest intent first, so inserting each one at index 0 turns
        // the list into oldest first; the loop empties the queue.
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            intents.add(0, i);
        }
        return intents;
    }

    /** The one started intent that names the class, or the one with the action. */
    static Intent started(String classOrAction) {
        // Scans oldest first, so if two intents match, the earlier one is returned; all pending
        // intents are consumed even when only one matches.
        for (Intent i : started()) {
            if (classOrAction.equals(i.getAction())
                    || (i.getComponent() != null && i.getComponent().getClassName().equals(classOrAction))) {
                return i;
            }
        }
        // Also thrown when the queue was already empty, for example after an earlier lookup
        // consumed the intent.
        throw new AssertionError("not started: " + classOrAction);
    }

    /**
     * The launch itself may start activities; draining them here keeps them out of the test's own
     * lookups.
     */
    static MainActivity home() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        started();
        return home;
    }

    @Test
    public void startTheApp() throws Exception {
        // Seeded with values different from the served ones, so the equalities below prove the
        // launch overwrote them.
        Constants.videoMakerBaseUrl = "";
        Constants.privacyPolicyUrl = "old";
        String base = Phone.startServer().baseUrl();
        MainActivity home = home();

        assertEquals("Magic Video Maker", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The drawer menu must hold exactly five items.
        assertEquals(5, drawer.size());
        // Each of the five home buttons must be both visible and clickable.
        for (int id : new int[]{R.id.btnvideomaker, R.id.btnmycreation, R.id.btnRateus, R.id.btnShareapp, R.id.btnMoreapp}) {
            View button = home.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        // settings fetched, cached and applied, asset base URL kept for the next launch
        assertTrue(new File(root(), "appsetting.json").isFile());
        assertEquals(base + "templates/", Constants.videoMakerBaseUrl);
        assertEquals(base + "files/privacy.html", Constants.privacyPolicyUrl);
        assertEquals(base + "templates/", new PrefsHelper(home).getString("video_maker_baseurl"));
        // The cached more-apps list must hold two entries.
        assertEquals(2, new JSONArray(new StorageHelper(home).readTextFile(root() + "/moreappdata.json")).length());
        JSONArray campaigns = new JSONArray(new StorageHelper(home).readTextFile(root() + "/affi_ad_list.json"));
        assertEquals("Photo Frames Studio", campaigns.getJSONObject(0).getString("title"));
        // The launch must also save a non-empty watermark image into the app folder.
        assertTrue(new File(MediaUtils.getAppFolderPath(home), "watermark.png").length() > 0);
    }

    @Test
    public void startWithoutNetworkHidesTheProgressAndABackedOutOneShowsAgain() throws Exception {
        Phone.startServer();
        try {
            // First round: the requests fail while the progress dialog is up; second round: the
            // user has already backed out of it. Both must end with the dialog reference cleared.
            for (boolean backOut : new boolean[] {false, true}) {
                // Takes the requests and answers none until it closes.
                ServerSocket silent = new ServerSocket(0, 9, InetAddress.getLoopbackAddress());
                Constants.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
                Phone.launch();
                assertTrue(ProgressDialogHelper.dialog.isShowing());
                if (backOut) {
                    ProgressDialogHelper.dialog.onBackPressed();
                }
                silent.close(); // the requests fail, as with no network
                // Polls for up to 10000 for the helper to drop its dialog; it fails if the failed
                // requests leave the dialog behind.
                Phone.idleUntil(() -> ProgressDialogHelper.dialog == null, 10000);
            }
        } finally {
            // In finally, so it runs even when an assertion fails; the loop left Constants.baseUrl
            // pointing at a closed port.
            Phone.startServer();
        }
    }

    @Test
    public void moreApps() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnMoreapp).performClick();
        // The button, the drawer item and the toolbar item must each open the more-apps screen;
        // the first intent is kept and started below.
        Intent open = started(SvMoreAppActiity.class.getName());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.more_app, 0);
        started(SvMoreAppActiity.class.getName());
        shadowOf(home).clickMenuItem(R.id.action_more_app);
        started(SvMoreAppActiity.class.getName());

        Activity more = Phone.start(open);
        // Lets posted work run so the grid is filled and laid out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = more.findViewById(R.id.moreAppList);
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.txtAppName)).getText().toString();
        first.performClick();
        // The order of the two apps is not fixed, so the expected package follows from the name
        // shown in the first cell.
        String ids = name.equals("Photo Frames Studio") ? "com.zalrevex.photoframes" : "com.zalrevex.slideshow";
        assertEquals(STORE + ids, started(Intent.ACTION_VIEW).getDataString());

        // With the cached list deleted, opening the screen again must show the not-found toast
        // instead of a grid.
        assertTrue(new File(root(), "moreappdata.json").delete());
        Phone.start(new Intent(home, SvMoreAppActiity.class));
        assertEquals("MoreApp Data Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRatePrivacyDisclaimer() throws Exception {
        MainActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        String rate = STORE + home.getPackageName();

        home.findViewById(R.id.btnShareapp).performClick();
        // The share action starts a chooser whose EXTRA_INTENT wraps the actual SEND intent.
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Text is the description, a space, two newlines, then the store link with two extra query
        // parameters.
        assertEquals(Constants.appDescription + " \n\n" + rate + "&ddl=1&pcampaignid=web_ddl_1", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri logo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The logo is attached as a content URI, i.e. a media store row.
        assertEquals("content", logo.getScheme());
        // The media store refuses the logo (no write access): the text and link go alone.
        shadowOf(home.getContentResolver()).registerOutputStreamSupplier(Uri.withAppendedPath(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (ContentUris.parseId(logo) + 1)), () -> {
                    throw new SecurityException();
                });
        home.findViewById(R.id.btnShareapp).performClick();
        send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The drawer and toolbar share entries must open the chooser too.
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        started(Intent.ACTION_CHOOSER);
        shadowOf(home).clickMenuItem(R.id.action_share);
        started(Intent.ACTION_CHOOSER);

        // Rate from the button, the drawer and the toolbar must all open the same store link for
        // this app's package.
        home.findViewById(R.id.btnRateus).performClick();
        assertEquals(rate, started(Intent.ACTION_VIEW).getDataString());
        nav.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals(rate, started(Intent.ACTION_VIEW).getDataString());
        shadowOf(home).clickMenuItem(R.id.action_rate_us);
        assertEquals(rate, started(Intent.ACTION_VIEW).getDataString());

        shadowOf(home).clickMenuItem(R.id.action_privacy);
        // The privacy link is the one the launch took from the fetched settings.
        assertEquals(Phone.startServer().baseUrl() + "files/privacy.html", started(Intent.ACTION_VIEW).getDataString());

        shadowOf(home).clickMenuItem(R.id.action_disclaimer);
        Activity disclaimer = Phone.start(started(SvDisclaimerActivity.class.getName()));
        List<String> texts = Phone.texts(disclaimer.getWindow().getDecorView());
        // The disclaimer screen must show its title and the full disclaimer text.
        assertTrue(texts.contains("Disclaimer") && texts.contains(disclaimer.getString(R.string.disclaimer_text)));
    }

    @Test
    public void exitDialog() throws Exception {
        MainActivity home = home();
        // A file in cache/thumbs lets the test check that exiting clears that folder.
        File cached = new File(home.getCacheDir(), "thumbs/a.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        // Back opens the exit dialog instead of finishing the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        List<String> dialog = Phone.texts(findList(screen));
        assertTrue(dialog.containsAll(Arrays.asList("Do you want to exit?", "Photo Frames Studio", "Slideshow Maker")));
        // Rating from the exit dialog opens the store but leaves the activity running.
        screen.findViewById(R.id.btn_rateus).performClick();
        assertEquals(STORE + home.getPackageName(), started(Intent.ACTION_VIEW).getDataString());
        assertFalse(home.isFinishing());
        // A row scrolled away and reused for another app shows and opens that app.
        MoreAppItem second = (MoreAppItem) home.exitDialogAdapter.getItem(1);
        // Passing position 0's view as convertView mimics a recycled row.
        View row = home.exitDialogAdapter.getView(1, home.exitDialogAdapter.getView(0, null, null), null);
        assertEquals(second.getName(), ((TextView) row.findViewById(R.id.appNameText)).getText().toString());
        row.performClick();
        assertEquals(STORE + second.getIds(), started(Intent.ACTION_VIEW).getDataString());

        // Exit deletes the thumbs folder and finishes the activity.
        screen.findViewById(R.id.btn_exit).performClick();
        assertFalse(cached.getParentFile().exists());
        assertTrue(home.isFinishing());
    }

    /**
     * Depth-first search through the view tree; returns the first ListView met in pre-order, or
     * null when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void pushNotificationOpened() throws Exception {
        String url = Phone.startServer().baseUrl() + "files/promo/slideshow-maker.html";
        // With no additional data, opening the notification opens its URL in a browser as a new
        // task.
        assertTrue(OneSignal.deliverOpened(null, url));
        Intent browser = started(Intent.ACTION_VIEW);
        assertEquals(url, browser.getDataString());
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A "screen":"home" entry opens the home activity, brought to the front, instead of the
        // browser.
        assertTrue(OneSignal.deliverOpened(new JSONObject("{\"screen\":\"home\"}"), url));
        Intent open = started(MainActivity.class.getName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(Phone.start(open).findViewById(R.id.btnvideomaker).isShown());
    }
}
