/*
 * Robolectric tests of the my creations screen, the video player, sharing a remote video after
 * downloading it into the app folder, and the favourites screen. Static helpers here are shared
 * with other tests: started drains the queue of started activities, item lays out a list and
 * returns one of its item views, and tap clicks that view and returns the player intent. Before
 * each test, FileProvider's static path cache and the current player are cleared. After each test,
 * every video is released.
 */
package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.zalrevex.videomaker.activity.SvFavoriteMainActivity;
import com.zalrevex.videomaker.activity.SvMyCreationActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusPlayActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.stub.ShadowMediaScanner;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.FavouriteDbHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My creations, the player, downloading a remote video to share it, favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class PlayerJobsTest {

    /**
     * This path is relative to the working directory. Tests copy this file and compare lengths or
     * bytes against it.
     */
    static final File SAMPLE = new File("stubs/host/data/files/status/301.mp4");

    /**
     * Each test is a new process on a phone, but here statics live on: FileProvider's path cache
     * would name an earlier test's storage, and the current player an earlier test's screen.
     */
    @Before
    public void newProcess() throws Exception {
        // This reads the library's private static map through reflection. The map has to be
        // cleared before anything in the test asks FileProvider for a URI.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Jzvd.CURRENT_JZVD = null;
    }

    @After
    public void releasePlayer() {
        // Runs after every test, so a player started in one test is released before the next one.
        Jzvd.releaseAllVideos();
    }

    /** Pops the started activities and returns the last one of that class (null if none). */
    static Intent started(Class<?> type) {
        // The loop empties the whole queue, so later calls only see activities started after this
        // one. Non-matching intents are dropped. When several intents match, the last one wins.
        // Intents with no component are skipped.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found;
    }

    static File appFolder() {
        // This is the folder that shows up as Video%20Maker in the share URIs below.
        return new File(Environment.getExternalStorageDirectory(), "Video Maker");
    }

    static void idle() {
        // Runs every task posted to the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a list item, the list laid out tall enough to hold every item. */
    static View item(RecyclerView list, int position) {
        // With exact sizes of 1080 by 6000, the layout manager lays out every item.
        // findViewByPosition returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The item at a position of a list, clicked; returns the player intent it starts. */
    static Intent tap(RecyclerView list, int position) {
        item(list, position).performClick();
        // Because started drains the queue, only the intent started by this click is returned.
        return started(SvVideoStatusPlayActivity.class);
    }

    @Test
    public void myCreationListsSavedVideosWithAnAdAfterEveryFourthAndOpensThePlayer() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        home.findViewById(R.id.btnmycreation).performClick();
        Activity empty = Phone.start(started(SvMyCreationActivity.class));
        // The app folder holds no videos yet, so the screen shows its message layout and a toast.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.msgLayout).getVisibility());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 5; i++) {
            // Files.copy throws if the target already exists, so the names are numbered 1 to 5.
            Files.copy(SAMPLE.toPath(), new File(appFolder(), "magic_" + i + ".mp4").toPath());
        }
        home.findViewById(R.id.btnmycreation).performClick();
        Activity creations = Phone.start(started(SvMyCreationActivity.class));
        // "Newest first" as the screen orders them: the reverse of the folder's listing order.
        List<String> expected = new ArrayList<>();
        // listFiles order depends on the file system, so the expected order is taken from the same
        // listing and not from sorted names.
        for (File f : appFolder().listFiles()) {
            if (f.getName().endsWith(".mp4")) {
                expected.add(f.getAbsolutePath());
            }
        }
        Collections.reverse(expected);
        // The result is [5th, 4th, 3rd, 2nd, ad, 1st] in listing order. The ad placeholder goes
        // after the four newest.
        expected.add(4, "ad");
        RecyclerView list = creations.findViewById(R.id.rvListing);
        assertEquals(0, list.getAdapter().getItemViewType(4));
        Intent play = tap(list, 0);
        assertEquals(expected.get(0), play.getStringExtra("videoPath"));
        // The player gets the whole list, including the "ad" placeholder string, as a serializable
        // extra.
        assertEquals(expected, play.getSerializableExtra("dataArrayList"));
    }

    @Test
    public void playerPlaysFavouritesSavesSharesGoesHomeAndDeletesOnlyLocalVideos() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        // This video sits outside the app folder, so saving has something to copy.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        Files.copy(SAMPLE.toPath(), video.toPath());
        Activity player = Phone.start(new Intent(home, SvVideoStatusPlayActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("title", "Video Status"));
        JzvdStd videoPlayer = player.findViewById(R.id.videoplayer);
        assertEquals(video.getAbsolutePath(), videoPlayer.jzDataSource.getCurrentUrl());
        // Right after starting, the player has begun preparing the given path.
        assertEquals(Jzvd.STATE_PREPARING, videoPlayer.state);

        // Opened on the player's context so it reads the same favourites data the buttons write.
        FavouriteDbHelper db = new FavouriteDbHelper(player);
        ImageView icon = player.findViewById(R.id.action_fav);
        player.findViewById(R.id.btnFavoriteStatus).performClick();
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_sel, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Favourites are counted by the file name without .mp4.
        assertEquals(1, db.countFavourite("clip"));
        // A second click on the same button removes the favourite and sets the icon back.
        player.findViewById(R.id.btnFavoriteStatus).performClick();
        assertEquals("Removed from favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, db.countFavourite("clip"));

        player.findViewById(R.id.btnDownloadStatus).performClick();
        assertEquals("Saved in gallery", ShadowToast.getTextOfLatestToast());
        // Saving copies the file into the app folder under its own name. The lengths match the
        // sample.
        assertEquals(SAMPLE.length(), new File(appFolder(), "clip.mp4").length());
        // The copy already exists, so a second save only shows a toast.
        player.findViewById(R.id.btnDownloadStatus).performClick();
        assertEquals("Already saved in gallery", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.btnShareStatus).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URI points at the app folder copy, not at the DCIM original. The space in the
        // folder name is escaped as %20.
        assertEquals(Uri.parse("content://com.zalrevex.videomaker.provider/external_files/Video%20Maker/clip.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertTrue(shadowOf(player).clickMenuItem(R.id.action_home));
        // The flags are masked because only the CLEAR_TOP bit matters here; other bits may be set
        // too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        player.findViewById(R.id.btnDeleteStatus).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first; the positive button confirms it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirmation posted before the checks below.
        idle();
        assertFalse(video.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        Activity remote = Phone.start(new Intent(home, SvVideoStatusPlayActivity.class)
                .putExtra("videoPath", Constants.baseUrl + "files/status/302.mp4").putExtra("videoid", "302"));
        remote.findViewById(R.id.btnDeleteStatus).performClick();
        assertEquals("This video can not be deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingARemoteVideoDownloadsItWithProgressThenOpensTheChooser() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        // As the status list starts the player (VideoListAdapter).
        final Activity player = Phone.start(new Intent(home, SvVideoStatusPlayActivity.class)
                .putExtra("videoPath", Constants.baseUrl + "files/status/301.mp4").putExtra("videotitle", "Test Card")
                .putExtra("videoid", "301").putExtra("title", "Video Status").putExtra("position", 0));
        player.findViewById(R.id.btnShareStatus).performClick();
        FragmentManager fragments = ((FragmentActivity) player).getSupportFragmentManager();
        // Runs the pending transaction so the "showSpeed" sheet is attached and its view exists.
        fragments.executePendingTransactions();
        // The sheet's view is kept so its progress can still be read after the sheet has been
        // removed.
        View sheet = fragments.findFragmentByTag("showSpeed").getView();
        // A one-element array lets the anonymous class hand out the intent. getNextStartedActivity
        // pops the intent, so it cannot be fetched a second time.
        final Intent[] chooser = new Intent[1];
        Phone.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                chooser[0] = shadowOf(player).getNextStartedActivity();
                return chooser[0] != null;
            }
        }, 20000);
        // Runs the tasks left after the chooser started, such as the toast and the sheet's
        // dismissal.
        idle();

        File saved = new File(appFolder(), "301.mp4");
        // The saved copy must match the sample byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals("100 %", ((TextView) sheet.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(100, ((ProgressBar) sheet.findViewById(R.id.splash_screen_progress_bar)).getProgress());
        assertEquals("Ready to share", ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragments.findFragmentByTag("showSpeed"));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.zalrevex.videomaker.provider/external_files/Video%20Maker/301.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aRemoteVideoThatCannotBeSavedOrIsCutOffIsNeitherKeptNorShared() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        // Answers a tenth of the video, then the connection drops.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The header promises 100000 bytes but only 10000 are written, so the client sees the
            // body end early.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[10000]);
            exchange.close();
        });
        server.start();
        Activity player = Phone.start(new Intent(home, SvVideoStatusPlayActivity.class).putExtra("videoid", "cut")
                .putExtra("videoPath", "http://127.0.0.1:" + server.getAddress().getPort() + "/cut.mp4"));
        FragmentManager fragments = ((FragmentActivity) player).getSupportFragmentManager();
        // First with no app folder to write in (a file holds its name), then with the folder back.
        MainActivity.deleteRecursively(appFolder());
        // assertTrue makes sure the blocking file exists; otherwise the first round would not test
        // an unwritable folder.
        assertTrue(appFolder().createNewFile());
        // Round 0 runs with the file in the folder's place. At the end of each round the file or
        // folder is deleted, so round 1 can create the folder and only the cut-off download fails.
        for (int i = 0; i < 2; i++) {
            player.findViewById(R.id.btnShareStatus).performClick();
            fragments.executePendingTransactions();
            // The sheet going away marks the end of the attempt, whether it failed or not.
            Phone.idleUntil(() -> fragments.findFragmentByTag("showSpeed") == null, 10000);
            idle();
            // Neither a partial file nor a chooser may be left behind.
            assertFalse(new File(appFolder(), "cut.mp4").exists());
            assertEquals(null, shadowOf(player).getNextStartedActivity());
            appFolder().delete();
        }
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void favouritesShowsTheVideosTabNewestFirstWithAdSlotsOrItsEmptyState() throws Exception {
        Phone.startServer();
        MainActivity home = (MainActivity) Phone.launchHome();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Runs the drawer item's handler as a tap on it would.
        drawer.getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        Activity empty = Phone.start(started(SvFavoriteMainActivity.class));
        idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.msgLayout).getVisibility());
        assertEquals("Videos not found", ((TextView) empty.findViewById(R.id.txtError)).getText().toString());

        FavouriteDbHelper db = new FavouriteDbHelper(home);
        for (String id : new String[] {"a", "b", "c"}) {
            // Three favourites are added in the order a, b, c.
            db.addFavourite("/videos/" + id + ".mp4", id, "1");
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        Activity favourites = Phone.start(started(SvFavoriteMainActivity.class));
        idle();
        TabLayout tabs = favourites.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        RecyclerView list = favourites.findViewById(R.id.rvListing);
        assertEquals(0, list.getAdapter().getItemViewType(2));
        // Newest first gives c and b. The ad placeholder takes position 2, after the second
        // favourite, and a comes last.
        assertEquals(Arrays.asList("/videos/c.mp4", "/videos/b.mp4", "ad", "/videos/a.mp4"),
                tap(list, 0).getSerializableExtra("dataArrayList"));
    }
}
