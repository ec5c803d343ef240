/*
 * Robolectric tests that put empty files into the app folder on external storage, open the my
 * creations screen, and check its list: how many items it has, their view types and span sizes,
 * and the paths a tap sends to the player. save creates the files and list finds the RecyclerView.
 * Taps go through PlayerJobsTest's helpers. The last two tests pause and resume one screen with
 * Constants.reloadAfterDelete at 1, which makes the screen read the folder again.
 */
package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.videomaker.activity.SvMyCreationActivity;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Which files of the app folder my creations lists, and where its ad entries go. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationRulesTest {

    static RecyclerView list(SvMyCreationActivity activity) {
        return activity.findViewById(R.id.rvListing);
    }

    /**
     * The files are empty, so the screen can only be filtering by name. mkdirs runs first because
     * createNewFile throws when the folder is missing; for a name that already exists it returns
     * false without throwing.
     */
    static void save(String... names) throws Exception {
        File folder = PlayerJobsTest.appFolder();
        folder.mkdirs();
        for (String name : names) {
            new File(folder, name).createNewFile();
        }
    }

    @Test
    public void everyFileButImagesFramesAndDotlessNamesCountsAsAVideo() throws Exception {
        // Only clip.mp4 and notes.txt should be kept. The excluded names cover an upper-case JPG,
        // a .jpeg, a .png and a frame_ prefix.
        save("clip.mp4", "notes.txt", "photo.JPG", "pic.jpeg", "watermark.png", "frame_1.mp4");
        new File(PlayerJobsTest.appFolder(), "101").mkdir(); // an unzipped template's folder
        SvMyCreationActivity activity = Robolectric.buildActivity(SvMyCreationActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Two videos are fewer than four, so the list has no ad entry.
        assertEquals(2, list.getAdapter().getItemCount());
        String folder = PlayerJobsTest.appFolder().getAbsolutePath() + "/";
        // The paths are compared as sets because this test does not check their order.
        assertEquals(new HashSet<>(Arrays.asList(folder + "clip.mp4", folder + "notes.txt")), new HashSet<>(Arrays.asList(
                PlayerJobsTest.tap(list, 0).getStringExtra("videoPath"), PlayerJobsTest.tap(list, 1).getStringExtra("videoPath"))));
    }

    @Test
    public void adsFollowEveryFourthVideoFullWidthAndADeleteReloadsOnReturn() throws Exception {
        save("1.mp4", "2.mp4", "3.mp4", "4.mp4", "5.mp4", "6.mp4", "7.mp4", "8.mp4", "9.mp4");
        ActivityController<SvMyCreationActivity> screen = Robolectric.buildActivity(SvMyCreationActivity.class).setup();
        RecyclerView list = list(screen.get());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // Nine videos plus an ad after the 4th (position 4) and an ad after the 8th (position 9)
        // make 11. The 9th video lands at position 10.
        assertEquals(11, list.getAdapter().getItemCount());
        for (int i = 0; i < 11; i++) {
            boolean ad = i == 4 || i == 9;
            // View type 0 is an ad and view type 1 is a video.
            assertEquals(ad ? 0 : 1, list.getAdapter().getItemViewType(i));
            // An ad spans 2 in the grid and a video spans 1.
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
        new File(PlayerJobsTest.appFolder(), "9.mp4").delete();
        Constants.reloadAfterDelete = 1; // what the player sets after a delete
        // Pausing and then resuming runs the screen's resume path, which reloads because the flag
        // is set.
        screen.pause().resume();
        assertEquals(10, list.getAdapter().getItemCount()); // 8 videos, an ad after the 4th and the 8th
        // The screen clears the flag, so a later resume without a delete does not reload again.
        assertEquals(0, Constants.reloadAfterDelete);
    }

    @Test
    public void videosFoundOnReturnAfterTheEmptyStateAreShown() throws Exception {
        // The folder is still empty when the screen is built, so the screen starts in its empty
        // state.
        ActivityController<SvMyCreationActivity> screen = Robolectric.buildActivity(SvMyCreationActivity.class).setup();
        save("1.mp4");
        Constants.reloadAfterDelete = 1;
        screen.pause().resume();
        // The reload after the empty state must make the list visible again.
        assertEquals(View.VISIBLE, list(screen.get()).getVisibility());
    }
}
