package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.jzvd.Jzvd;

import com.zalrevex.videomaker.activity.SvFavoriteMainActivity;
import com.zalrevex.videomaker.activity.SvVideoStatusPlayActivity;
import com.zalrevex.videomaker.models.VideoStatus;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.FavouriteDbHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Favourites in the database (FavouriteDbHelper), as the player and the favourites list use them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesRulesTest {

    final FavouriteDbHelper db = new FavouriteDbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void everyAddIsARowAndTheListKeepsTheirOrder() {
        db.addFavourite("/v/a.mp4", "a", "1");
        db.addFavourite("http://host/b.mp4", "b", "1");
        db.addFavourite("/v/a.mp4", "a", "1");
        assertEquals(2, db.countFavourite("a"));
        assertEquals(1, db.countFavourite("b"));
        assertEquals(0, db.countFavourite("c"));
        List<VideoStatus> list = db.getFavouriteVideos();
        assertEquals(3, list.size());
        assertEquals("b", list.get(1).getId());
        assertEquals("http://host/b.mp4", list.get(1).getVideoLink());
        assertEquals("a", list.get(2).getId());
    }

    @Test
    public void removeDropsEveryRowOfTheIdAndTellsWhetherAnyWent() {
        db.addFavourite("/v/a.mp4", "a", "1");
        db.addFavourite("/v/a.mp4", "a", "1");
        db.addFavourite("/v/b.mp4", "b", "1");
        assertTrue(db.removeFavourite("a"));
        assertEquals(0, db.countFavourite("a"));
        assertEquals(1, db.countFavourite("b"));
        assertFalse(db.removeFavourite("a"));
    }

    @Test
    public void deletingAFavouriteVideoInThePlayerDropsTheFavourite() throws Exception {
        new PlayerJobsTest().newProcess();
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.mp4");
        Files.copy(PlayerJobsTest.SAMPLE.toPath(), video.toPath());
        Activity player = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SvVideoStatusPlayActivity.class)
                .putExtra("videoPath", video.getPath()));
        player.findViewById(R.id.btnFavoriteStatus).performClick();
        assertEquals(1, db.countFavourite("mine"));
        player.findViewById(R.id.btnDeleteStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlayerJobsTest.idle();
        assertEquals(0, db.countFavourite("mine"));
        Jzvd.releaseAllVideos();
    }

    @Test
    public void aFavouriteFoundOnReturnAfterTheEmptyStateIsShown() {
        ActivityController<SvFavoriteMainActivity> screen = Robolectric.buildActivity(SvFavoriteMainActivity.class).setup();
        PlayerJobsTest.idle();
        db.addFavourite("/v/a.mp4", "a", "1");
        Constants.reloadAfterDelete = 1;
        screen.pause().resume();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rvListing).getVisibility());
    }
}
