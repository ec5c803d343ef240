/*
 * Plays a preview video and, when a template is passed in, downloads and unzips the template's
 * data package before going on to the image chooser. onCreate reads the template and a saved file
 * path from the intent and prepares the download dialog. onResume chooses what to play: a cached
 * output.mp4 found by a background task, the template's video link, or the saved path. It also
 * builds a DownloadManager that onPause releases. Tapping create checks storage permissions and
 * then either opens the chooser at once or downloads with progress shown in the dialog.
 */
package com.zalrevex.videomaker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.utils.BaseMakerActivity;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MediaUtils;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.ZipUtils;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SvVideoPlayActivity extends BaseMakerActivity {

    CardView createVideoBtn;

    FrameLayout playerFrame;

    JzvdStd jz_videoplayer;

    LinearLayout banner_container;

    Dialog downloadDialog;

    RoundedHorizontalProgressBar downloadProgressBar;

    /**
     * Set true when a download starts and false on failure or cancel; onPause dismisses the dialog
     * only while this is true.
     */
    boolean isDownloading = false;
    /**
     * Last percentage shown, used as the start value of the next progress animation so the bar
     * moves on from where it stopped.
     */
    int lastProgress = 0;
    /**
     * Id returned by downloadManager.add; the dialog's cancel button uses it to cancel that
     * download.
     */
    int downloadTaskId;

    TemplateClass template;
    /**
     * videoPath holds either a local file path or a URL containing "http". videoFileName is the
     * template's data folder name, shared by the download target and the unzip target.
     */
    String videoPath = "", videoFileName = "";

    MyApplication app;

    Handler playerHandler = new Handler();
    Handler downloadHandler = new Handler();

    /**
     * Exists only between onResume and onPause; it is rebuilt on each resume and released and
     * nulled on pause.
     */
    DownloadManager downloadManager;

    @SuppressLint("Range")
    private boolean hasStoragePermissions() {
        // Both read and write storage permissions must be granted; if either is missing, the
        // result is false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void playVideo(String videoPath) {
        // Any string containing "http" anywhere is passed on unchanged as a URL; anything else is
        // resolved through File.getAbsolutePath.
        if (videoPath.indexOf("http") <= -1) {
            File videoFile = new File(videoPath);
            videoPath = videoFile.getAbsolutePath();
        }

        jz_videoplayer.setVisibility(View.VISIBLE);
        jz_videoplayer.setUp(videoPath, "", 0);
        // Both settings are static, so they apply to every Jzvd player: fullscreen stays portrait,
        // and playback progress is not remembered between plays.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.SAVE_PROGRESS = false;
        // Simulating a tap on the start button begins playback without waiting for the user.
        jz_videoplayer.startButton.performClick();
    }

    /**
     * Bound to the back icon and takes the same path as the system back key: stop the player, show
     * an interstitial and finish.
     */
    public void onBackButtonPressed() {
        releaseAndFinish();
    }

    @Override
    public void onBackPressed() {
        releaseAndFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sv_activity_video_play);
        // Binding must follow setContentView because ButterKnife finds the views in the inflated
        // layout; banner_container is used on the next lines.
        ButterKnife.bind(this);
        app = (MyApplication) getApplication();
        MyApplication.setTransparentStatusBar(this);
        app.showBannerAd(null, null, this, banner_container);
        // template stays null when no template was passed, and the screen then only plays
        // videoPath.
        template = org.parceler.Parcels.unwrap(getIntent().getParcelableExtra(IntentKeys.effectExtra));
        videoPath = getIntent().getStringExtra(IntentKeys.savedFilePathExtra);

        // The dialog is only built here, not shown, and only when template is non-null.
        showDownloadDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both handlers drops any pending posts so none run after the activity is
        // destroyed.
        playerHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayer();
        // The dialog is dismissed only while a download is in progress.
        if (isDownloading) {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        // The manager is released and nulled; the next onResume builds a new one.
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // When the inherited launching flag is set, nothing is played and no download manager is
        // built.
        if (!launching) {
            if (template != null) {
                // The template's video link is the default source; LoadCachedVideoTask may replace
                // it with a local output.mp4 before playback starts.
                videoPath = template.getVideo_link();
                new LoadCachedVideoTask().execute();
            } else {
                // Without a template there is nothing to create from, so the create button is
                // hidden and the saved file is played directly.
                createVideoBtn.setVisibility(View.GONE);
                playVideo(videoPath);
            }

            DownloadManager.Builder builder = new DownloadManager.Builder();
            builder.context(this);
            builder.downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()));
            // Up to three downloads can run at once.
            builder.threadPoolSize(3);
            downloadManager = builder.build();
        }
    }

    /**
     * Looks for a finished output.mp4 in the template's data folder off the main thread, then
     * plays the resulting videoPath on the main thread. It writes videoPath and videoFileName from
     * the background thread.
     */
    private class LoadCachedVideoTask extends AsyncTask<Void, Void, Void> {
        public LoadCachedVideoTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... uri) {
            if (template != null) {
                videoFileName = MediaUtils.getFolderName(template.getData_name());
                File tempFile = new File(MediaUtils.getDataRootDir(SvVideoPlayActivity.this) + videoFileName);
                if (tempFile.exists()) {
                    for (File curFile : tempFile.listFiles()) {
                        // Only an exact name match counts; if none is found, videoPath keeps the
                        // template link set in onResume.
                        if (curFile.getName().equals("output.mp4")) {
                            videoPath = curFile.getAbsolutePath();
                            return null;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            playVideo(videoPath);
        }
    }

    public void onStartButtonTap() {
        if (hasStoragePermissions()) {
            // The inherited deleteTempFiles runs before every download attempt, including the case
            // where the data folder already exists.
            deleteTempFiles();
            startDownload();
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    public void startDownload() {
        try {
            if (jz_videoplayer != null) {
                jz_videoplayer.startButton.performClick();
            }
            // The folder name derived from the data name is used both for the downloaded zip path
            // and for the extracted data folder.
            videoFileName = MediaUtils.getFolderName(template.getData_name());
            File tempDir = new File(MediaUtils.getDataRootDir(SvVideoPlayActivity.this) + videoFileName);
            // An existing data folder means the package was already unpacked, so the chooser opens
            // with no download.
            if (tempDir.exists()) {
                startImageChooser(template, false);
            } else {
                // This path assumes template is non-null; if it is null, the exception is caught
                // below and only logged.
                downloadDialog.show();
                isDownloading = true;

                DownloadRequest.Builder request = new DownloadRequest.Builder();
                request.url(template.getData_link());
                // A failed transfer is retried up to five times, two seconds apart, and progress
                // is reported once per second.
                request.retryTime(5);
                request.retryInterval(2, TimeUnit.SECONDS);
                request.progressInterval(1, TimeUnit.SECONDS);
                request.priority(Priority.HIGH);
                request.allowedNetworkTypes(1);
                // The zip is saved under the download directory; onSuccess extracts it into the
                // data root.
                request.destinationFilePath(MediaUtils.getDownloadDir(SvVideoPlayActivity.this) + videoFileName);
                request.downloadCallback(new DownloadCallback() {
                    @Override
                    public void onRetry(int downloadId) {
                        Log.e("onRetry: ", "");
                    }

                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                        Log.e("onStart: ", "");
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        Log.e("onSuccess: ", "");
                        try {
                            Toast.makeText(SvVideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                            // The extraction target is the same data root plus folder name that
                            // startDownload and LoadCachedVideoTask check, so later taps skip the
                            // download.
                            ZipUtils.unzip(filePath, MediaUtils.getDataRootDir(SvVideoPlayActivity.this) + videoFileName + File.separator);
                            File zipFile = new File(filePath);
                            // The zip is deleted after extraction, and the result of the delete is
                            // logged.
                            Log.d("deleted ", " " + zipFile.delete());
                            stopPlayer();
                            startImageChooser(template, false);
                            dismissDownloadDialog();
                        } catch (Error e) {
                            Log.e("IO EXCEPTION: ", e.toString());
                        }
                    }

                    @Override
                    public void onProgress(int downloadId, long downloadedBytes, long totalBytes) {
                        // Multiplying before dividing keeps integer precision. For example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        long mProgress = downloadedBytes * 100L / totalBytes;
                        Log.d("DOWNLOAD_PROGRESS", " " + mProgress);
                        int progress = (int) (mProgress);
                        // The bar animates from the previous value to the new one, and the new
                        // value is then kept for the next update.
                        downloadProgressBar.animateProgress(0, lastProgress, progress);
                        lastProgress = progress;
                    }

                    @Override
                    public void onFailure(int downloadId, int errorCode, String errorReason) {
                        Log.e("Failed Download: ", errorReason);
                        // Resetting the flag and closing the dialog lets the user tap create
                        // again.
                        isDownloading = false;
                        dismissDownloadDialog();
                        Toast.makeText(SvVideoPlayActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });

                downloadTaskId = downloadManager.add(request.build());
            }
        } catch (Exception e) {
            Log.e("error: ", e.toString());
        }
    }

    public void releaseAndFinish() {
        stopPlayer();
        app.showInterstitialAd(1);
        finish();
    }

    public void dismissDownloadDialog() {
        // The dialog is null when there is no template, and it may already be closed by cancel or
        // onPause.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    public void stopPlayer() {
        if (jz_videoplayer != null) {
            // releaseAllVideos is static and releases every Jzvd player; the null check only
            // requires this view to be bound.
            Jzvd.releaseAllVideos();
        }
    }

    public void showDownloadDialog() {
        // Without a template, both downloadDialog and downloadProgressBar stay null.
        if (template != null) {
            downloadDialog = new Dialog(SvVideoPlayActivity.this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.sv_download_dialog);
            // Neither an outside touch nor the back key closes the dialog, so only the cancel
            // button or code can dismiss it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            TextView tv_effect_name = downloadDialog.findViewById(R.id.tv_effect_name);
            tv_effect_name.setText(template.getName());
            downloadProgressBar = downloadDialog.findViewById(R.id.rh_progress_bar);
            Button btn_cancel = downloadDialog.findViewById(R.id.bt_cancel);
            // Cancel clears the flag, cancels the current download by id if the manager still
            // exists, and closes the dialog.
            btn_cancel.setOnClickListener(v -> {
                isDownloading = false;
                if (downloadManager != null) {
                    downloadManager.cancel(downloadTaskId);
                }
                dismissDownloadDialog();
            });

            LinearLayout banner_ad_container = downloadDialog.findViewById(R.id.banner_container);

            // The dialog's own banner container receives the affiliate native banner.
            app.showAffiliateNativeBanner("dialog", null, SvVideoPlayActivity.this, banner_ad_container);
        }
    }
}
