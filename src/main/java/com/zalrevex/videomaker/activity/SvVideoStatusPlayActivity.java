/*
 * Plays one video status, either a local file or a web URL passed in the launching intent, and
 * lets the user favourite, save, share or delete it. onCreate reads the "videoid" and "videoPath"
 * extras, starts playback through playVideo, then wires the four button panels; the options menu
 * calls the same download, share and delete methods. saveVideo serves both download and share: a
 * local file is copied into a folder named after the app on external storage, while a URL is
 * handed to a download dialog. videoId is the key for favourite lookups in FavouriteDbHelper.
 * Pausing or leaving releases all Jzvd players.
 */
package com.zalrevex.videomaker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zalrevex.videomaker.MainActivity;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.fragments.DownloadDialogVideoFragment;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.FavouriteDbHelper;
import com.zalrevex.videomaker.utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SvVideoStatusPlayActivity extends AppCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate through the generated binding
     * class, so they are null until then and cannot be private.
     */
    View mVideoLayout;

    LinearLayout banner_container;
    LinearLayout btnFavoriteStatus;
    LinearLayout btnShareStatus;
    LinearLayout btnDownloadStatus;
    LinearLayout btnDeleteStatus;
    ImageView action_fav;

    JzvdStd videoPlayer;
    MyApplication app;
    /**
     * Path or URL from the "videoPath" extra; any value containing "http" is treated as remote by
     * playVideo, saveVideo and deleteVideo.
     */
    String videoPath;
    /**
     * Favourite key, taken from the "videoid" extra or, when that is absent, derived from the path
     * in playVideo.
     */
    String videoId;
    /**
     * Written to and read back from the instance state bundle under "SEEK_POSITION_KEY".
     */
    private int seekPosition;
    FavouriteDbHelper favourites;

    /**
     * URLUtil.guessFileName derives a file name from the URL, then the split with limit 2 keeps
     * everything before the first dot, so a guessed name "clip.final.mp4" gives "clip".
     */
    public String getNameWithoutExtension(String url) {
        String ret = "";
        String filename = URLUtil.guessFileName(url, null, null);
        if (filename != null) {
            String[] tokens = filename.split("\\.", 2);
            ret += tokens[0];
        } else {
            ret = filename;
        }
        return ret;
    }

    public void shareFile(File shareFile, Boolean isImage) {

        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this provider authority, and shareVideo catches that.
        Uri uri = FileProvider.getUriForFile(SvVideoStatusPlayActivity.this, "com.zalrevex.videomaker.provider", shareFile);
        String app_name = "" + getResources().getString(R.string.app_name_title);
        Intent i = new Intent(Intent.ACTION_SEND);
        // The granted content URI lets the receiving app read the file; the MIME type follows
        // isImage, and the app title goes in as the text.
        i.setType(isImage ? "image/*" : "video/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "Status App");
        i.putExtra(Intent.EXTRA_TEXT, app_name);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(i, "Share Video Status"));
    }

    public void playVideo(String videoPath, Boolean isImage) {

        mVideoLayout.setVisibility(View.VISIBLE);
        // "http" anywhere in the string counts as remote, so the value is played as given;
        // otherwise the file's absolute path is used.
        boolean isPlayableUrl = videoPath.indexOf("http") > -1;
        String videoUrl = isPlayableUrl ? videoPath : new File(videoPath).getAbsolutePath();

        // With a known id, a copy named "<videoId>.mp4" in the app folder wins over the source,
        // e.g. videoId "42" plays the saved "42.mp4" if it exists.
        if (videoId != null) {
            File checkCacheFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            File videoFile = new File(checkCacheFile, videoId + ".mp4");

            if (videoFile.exists()) {
                videoUrl = videoFile.getAbsolutePath();
            }
        } else {

            // Without an id from the intent, the file name before its first dot becomes the id so
            // favourites still work.
            videoId = getNameWithoutExtension(videoPath);

        }


        btnDeleteStatus.setVisibility(View.VISIBLE);

        // A count of exactly 1 means the id is stored, so the selected heart is shown.
        if (favourites.countFavourite(videoId) == 1) {
            action_fav.setImageResource(R.drawable.fav_sel);
        } else {
            action_fav.setImageResource(R.drawable.fav);
        }

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, "", 0);
        // These are static Jzvd settings and apply to every player, so they are set before
        // starting.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.SAVE_PROGRESS = false;
        // Clicking the start button begins playback at once instead of waiting for the user.
        videoPlayer.startButton.performClick();
    }

    @SuppressLint("LongLogTag")
    public void saveVideo(String videoPath, boolean isImage, boolean shareItem) {

        boolean isPlayableUrl = videoPath.indexOf("http") > -1;

        File videoFile = new File(videoPath);
        File saveDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }

        // The copy keeps the source's file name, and its existence alone is what counts as already
        // saved; for a URL this is the last path segment.
        File checkCacheFile = new File(saveDirectory, videoFile.getName());
        File saveFile = new File(videoPath);

        if (!checkCacheFile.exists()) {
            try {
                if (!isPlayableUrl) {

                    InputStream in = new FileInputStream(saveFile);
                    OutputStream out = new FileOutputStream(checkCacheFile);

                    // Copies in 9024-byte chunks until read returns -1 at end of file.
                    byte[] buf = new byte[9024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    Toast.makeText(SvVideoStatusPlayActivity.this, getResources().getString(R.string.msg_saved_in_gallery), Toast.LENGTH_SHORT).show();

                    in.close();
                    out.flush();
                    out.close();

                } else {
                    // The download runs in the dialog; show() returns at once, so a share on this
                    // call only happens if the file is already there when checked below.
                    DialogFragment downloadDialogVideoFragment = DownloadDialogVideoFragment.newInstance(videoPath, videoId, 0);
                    downloadDialogVideoFragment.setCancelable(true);
                    downloadDialogVideoFragment.show(getSupportFragmentManager(), "showSpeed");

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing source ends the call silently: no toast and nothing shared.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is not kept, shared or later taken as saved.
                checkCacheFile.delete();
                return;
            }
        } else {
            // An existing copy gives the "already saved" message only for a plain download; a
            // share goes on quietly.
            if (!shareItem) {
                Toast.makeText(SvVideoStatusPlayActivity.this, getResources().getString(R.string.msg_already_saved), Toast.LENGTH_SHORT).show();
            }
        }
        // A remote video can only be shared once a local copy exists
        if (isPlayableUrl) {

            if (checkCacheFile.exists()) {
                if (shareItem) {
                    shareFile(checkCacheFile, isImage);
                }
            }

        } else if (shareItem) {
            // For a local source the copy in the save folder is shared, not the original path.
            shareFile(checkCacheFile, isImage);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressLint("WrongConstant")
    public void deleteVideo() {

        final String path = videoPath;

        // Remote statuses cannot be deleted, only local files.
        if (path.indexOf("http") > -1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_not_for_delete), Toast.LENGTH_LONG).show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.msg_delete_conf_title));
            builder.setMessage(getResources().getString(R.string.msg_delete_image_video_conf));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(DialogInterface dialog, int which) {

                    // The original path is deleted, not any copy in the save folder; if delete
                    // fails the dialog just closes and the activity stays.
                    File file = new File(path);
                    if (file.delete()) {
                        if (favourites.countFavourite(videoId) == 1) {
                            // The favourite entry goes too, so no stored favourite points at a
                            // missing file.
                            favourites.removeFavourite(videoId);
                        }
                        // Sets the shared static flag to 1 before finishing this screen.
                        Constants.reloadAfterDelete = 1;
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_delete_successfully), Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            });
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {

        // When Jzvd.backPress() is true, the press ends here: no ad is shown and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        // Players are released before the interstitial ad and the normal back handling close this
        // screen.
        Jzvd.releaseAllVideos();
        app.showInterstitialAd(1);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_video_status_play);
        // Binding must follow setContentView, since it looks up views in the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        this.app = (MyApplication) getApplication();
        this.app.noOp();
        MyApplication.setTransparentStatusBar(this);
        videoPlayer = (JzvdStd) findViewById(R.id.videoplayer);
        this.favourites = new FavouriteDbHelper(this);
        // The id must be set before playVideo, which uses it to find a saved copy.
        if (getIntent().getStringExtra("videoid") != null) {
            videoId = getIntent().getStringExtra("videoid");
        }
        if (getIntent().getIntExtra("position", 0) != 0) {
            getIntent().getIntExtra("position", 0);
        }
        // Playback only starts when a path is supplied.
        if (getIntent().getStringExtra("videoPath") != null) {
            this.videoPath = getIntent().getStringExtra("videoPath");
            playVideo(videoPath, false);
        }
        this.app.showBannerAd(null, null, this, this.banner_container);
        this.app.showRateDialog(this);
        // Each panel calls the same method as the matching options menu item.
        btnFavoriteStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite();
            }
        });
        btnShareStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                shareVideo();
            }
        });
        btnDownloadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadVideo();
            }
        });
        btnDeleteStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.status_play_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Download, share and delete share their code with the button panels.
        if (id == R.id.action_download) {
            downloadVideo();
            return true;
        }

        if (id == R.id.action_share) {
            shareVideo();
            return true;
        }

        if (id == R.id.action_delete) {
            deleteVideo();
            return true;
        }

        if (id == R.id.action_home) {
            // Home releases the players and, through FLAG_ACTIVITY_CLEAR_TOP, closes activities
            // stacked above an existing MainActivity.
            Jzvd.releaseAllVideos();
            Intent i_home = new Intent(this, MainActivity.class);
            i_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i_home);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback when the screen leaves the foreground; onResume does not
        // restart it.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SEEK_POSITION_KEY", this.seekPosition);
    }

    public void downloadVideo() {
        // Saves without sharing, so an existing copy shows the "already saved" message.
        saveVideo(videoPath, false, false);
    }

    public void toggleFavourite() {
        // A stored id is removed and any other is added with the path and "1"; the icon and toast
        // change only when the database call returns true.
        if (this.favourites.countFavourite(videoId) == 1) {
            if (this.favourites.removeFavourite(videoId)) {
                this.action_fav.setImageResource(R.drawable.fav);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_removed_from_favourite), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        if (this.favourites.addFavourite(videoPath, videoId, "1")) {
            this.action_fav.setImageResource(R.drawable.fav_sel);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_added_to_favourite), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    public void shareVideo() {
        try {
            // Any exception from saving or sharing, such as a FileProvider rejection, is caught
            // and reported with a short toast.
            saveVideo(videoPath, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong !", Toast.LENGTH_SHORT).show();
        }
    }

}
