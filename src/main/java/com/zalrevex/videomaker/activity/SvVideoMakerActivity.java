/*
 * Turns a template plus the user's chosen images or videos into a rendered video with FFmpeg,
 * shows it in an embedded player, and copies it to external storage on save. onCreate reads the
 * template, the media paths and the media type from the intent, builds both dialogs, loads the
 * FFmpeg binary and then starts LoadDataTask. That task reads the template folder's JSON config
 * and its per-image aspect ratios. When it finishes, it sizes the player and calls
 * buildAndRunFFmpegCommand, whose callbacks drive the progress dial and, on success, playback.
 * Replacing a slot through the chooser or the crop result edits imagePaths and shows the apply
 * button, which renders again. configJson, imagePaths, outputPath, selectedIndex and duration are
 * shared by all of these steps.
 */
package com.zalrevex.videomaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.swipe.ItemTouchCallback;
import com.zalrevex.videomaker.swipe.OnItemSwipeListener;
import com.zalrevex.videomaker.adapter.ImageSelectionAdapter;
import com.zalrevex.videomaker.modalclass.AspectRatioClass;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.utils.BaseMakerActivity;
import com.zalrevex.videomaker.utils.FileUtils;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MediaUtils;
import com.zalrevex.videomaker.utils.MyApplication;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SvVideoMakerActivity extends BaseMakerActivity implements OnItemSwipeListener {

    @BindView(R.id.jz_videoplayer)
    JzvdStd jz_videoplayer;
    @BindView(R.id.playerParentLayout)
    RelativeLayout playerParentLayout;
    @BindView(R.id.cv_playerparent)
    CardView cv_playerparent;
    @BindView(R.id.cv_save)
    CardView cv_save;
    @BindView(R.id.cv_apply_change)
    CardView cv_apply_change;
    /**
     * Not bound by ButterKnife; setupCreatingDialog takes it from the creating dialog's layout, so
     * it stays null until that has run.
     */
    CircleProgressView circleProgressView;
    LinearLayout banner_container;
    @BindView(R.id.imageSelectionRecyclerView)
    RecyclerView imageSelectionRecyclerView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * LoadDataTask adds an entry only for config images that carry an "aspect" object, so entries
     * line up with image slots only when every image has one.
     */
    private ArrayList<AspectRatioClass> aspectRatios = new ArrayList<>();
    /**
     * Replaced in onCreate by the list from the intent; entry i is the input file for config image
     * i when the command is built.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    File dataDir;
    String dataName = "";
    /**
     * Seconds, overwritten from the template in LoadDataTask; onProgress divides elapsed time by
     * it to get a percentage.
     */
    int duration = 23;
    /**
     * Gets a new path on each build; playback uses it on success and saveVideo copies from it.
     */
    String outputPath = "";
    FFmpeg ffmpeg;
    TemplateClass templateClass;
    ImageSelectionAdapter imageAdapter;
    public boolean ffmpegFinished = false;
    Dialog creatingDialog;
    Dialog goBackDialog;
    Handler mainHandler = new Handler();
    Handler delayHandler = new Handler();
    Handler progressHandler = new Handler();
    String outputVideoPath;
    /**
     * Stays null until LoadDataTask parses a file whose name contains "phonegap_data";
     * buildAndRunFFmpegCommand reads every key from it.
     */
    JSONObject configJson;
    /**
     * Slot in imagePaths and aspectRatios that a chosen or cropped file replaces.
     */
    private int selectedIndex = 0;
    /**
     * Fallback crop ratio, used when a slot has no aspect entry; 16:9 unless fitPlayerHeight
     * switches it to 9:16.
     */
    float ratioWidth = 16.0f;
    float ratioHeight = 9.0f;
    boolean isVideo = false;
    /**
     * Adds the watermark input only together with a template watermark flag of 0.
     */
    Boolean withWatermark = true;

    MyApplication app;
    public static String EXTRA_SELECTED_IMAGE = "selected_image";
    /**
     * 0x12 is 18 and 0x15 is 21; onActivityResult tells results apart by these codes.
     */
    public static int REQUEST_EDIT_IMAGE = 0x12;
    public static int REQUEST_CHOOSE_IMAGE = 0x15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.sv_activity_video_creating);
        ButterKnife.bind(this);
        // app has to be set before the dialogs are built, because both setups call
        // app.showBannerAd.
        this.app = (MyApplication) this.getApplication();
        MyApplication.setTransparentStatusBar(this);
        this.templateClass = Parcels.unwrap(this.getIntent().getParcelableExtra(IntentKeys.effectExtra));
        this.imagePaths = Parcels.unwrap(this.getIntent().getParcelableExtra(IntentKeys.imageArrayExtra));
        // isVideo has to be read before setupImageSelectionList, which passes it to the adapter
        // and uses it to decide on drag support.
        this.isVideo = Parcels.unwrap(this.getIntent().getParcelableExtra(IntentKeys.mediaTypeExtra));

        this.templateClass.getVideo_link();
        this.setupCreatingDialog();
        this.setupGoBackDialog();
        // The binary is loaded here, ahead of the first execute call, which happens only after
        // LoadDataTask completes.
        this.ffmpeg = FFmpeg.getInstance(this.getApplicationContext());
        this.loadFFmpegLibrary();
        this.setupImageSelectionList();
        (new LoadDataTask()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 carries a picked content URI, which goes on to cropping; the cropped file then
        // comes back under UCrop.REQUEST_CROP.
        if (requestCode == 1) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                startImageCrop(imageUri);
            } else {
                Toast.makeText(this, "Failed to retrieve image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (requestCode != REQUEST_EDIT_IMAGE && requestCode == REQUEST_CHOOSE_IMAGE) {
            String chosenImagePath = data.getStringExtra(EXTRA_SELECTED_IMAGE);
            // Replaces the slot at selectedIndex when the list has items and that slot is
            // non-null, otherwise appends. Example: [a, b, c] with selectedIndex 1 and chosen x
            // gives [a, x, c].
            if (imagePaths.size() > 0 && imagePaths.get(selectedIndex) != null) {
                imagePaths.remove(selectedIndex);
                imagePaths.add(selectedIndex, chosenImagePath);
            } else {
                imagePaths.add(chosenImagePath);
            }
            imageAdapter.setPaths(imagePaths);
            // The new path takes effect only after the user presses apply and the video is
            // rendered again.
            showApplyChangesButton();
        }
    }

    /**
     * Same slot replacement as for a chosen image, using the cropped file, and the same apply
     * button; a null output URI leaves the list unchanged.
     */
    private void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            String filePath = resultUri.getPath();
            // Registers the cropped file with the media scanner so other apps can see it.
            MediaUtils.scanMediaFile(this, new File(filePath));
            if (imagePaths.size() > 0 && imagePaths.get(selectedIndex) != null) {
                imagePaths.remove(selectedIndex);
                imagePaths.add(selectedIndex, filePath);
            } else {
                imagePaths.add(filePath);
            }
            imageAdapter.setPaths(imagePaths);
            showApplyChangesButton();
        }
    }

    public void showCreatingDialog() {
        creatingDialog.show();
    }

    public void showGoBackDialog() {
        goBackDialog.show();
    }

    @SuppressLint("WrongConstant")
    public void setupImageSelectionList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageSelectionAdapter(this, this, isVideo);
        imageSelectionRecyclerView.setAdapter(imageAdapter);
        // Drag reordering is attached only for image lists; video lists get no ItemTouchHelper.
        if (!isVideo) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(imageAdapter));
            itemTouchHelper.attachToRecyclerView(imageSelectionRecyclerView);
        }
    }

    public void stopVideoPlayer() {
        if (jz_videoplayer != null) {
            // Jzvd.releaseAllVideos is static and stops every player, not just this one.
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * Hides save and shows apply, so the current list has to be rendered again before a save is
     * offered.
     */
    public void showApplyChangesButton() {
        cv_save.setVisibility(View.GONE);
        cv_apply_change.setVisibility(View.VISIBLE);
    }

    public void resetProgressAndShowSave() {
        // Called from onFinish after a successful render: stops any process, zeroes the dial and
        // offers save instead of apply.
        ffmpeg.killRunningProcesses();
        circleProgressView.setValue(0);
        cv_save.setVisibility(View.VISIBLE);
        cv_apply_change.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts on all three handlers, and stops a render still running, so none
        // call back after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        ffmpeg.killRunningProcesses();
    }

    @OnClick({R.id.saveVideoButton})
    public void onClickSaveVideo() {
        saveVideo();
    }

    @OnClick({R.id.btn_video_apply_changes})
    public void onClickVideoApplyChanges() {
        buildAndRunFFmpegCommand();
    }

    @OnClick({R.id.backButton})
    public void onBackButtonPressed() {
        showGoBackDialog();
    }

    @Override
    public void onBackPressed() {
        showGoBackDialog();
    }

    /**
     * Landscape sizing: the width is the screen width minus 32 dp, and the height is 9/16 of that.
     * Example: 1080 px wide, with 32 dp coming to 96 px, gives 984 x 553 after integer division.
     */
    public void fitPlayerWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin = MediaUtils.dpToPx(this, 32);
        int newWidth = displayMetrics.widthPixels - margin;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cv_playerparent.getLayoutParams();
        params.width = newWidth;
        params.height = (newWidth * 9) / 16;
        cv_playerparent.setLayoutParams(params);
        cv_playerparent.setVisibility(View.VISIBLE);
    }

    /**
     * Portrait sizing: the height is the screen height minus 254 dp, and the width is 9/16 of
     * that. Example: 2340 px tall, with 254 dp coming to 762 px, gives 887 x 1578. It also
     * switches the fallback crop ratio to 9:16.
     */
    public void fitPlayerHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin = MediaUtils.dpToPx(this, 254);
        int newHeight = displayMetrics.heightPixels - margin;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cv_playerparent.getLayoutParams();
        params.width = (newHeight * 9) / 16;
        params.height = newHeight;
        cv_playerparent.setLayoutParams(params);
        cv_playerparent.setVisibility(View.VISIBLE);
        ratioWidth = 9.0f;
        ratioHeight = 16.0f;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and writes dataName, duration, dataDir, outputVideoPath,
         * configJson and aspectRatios, which onPostExecute and later calls read on the main
         * thread.
         */
        @Override
        public Void doInBackground(Void... params) {
            dataName = MediaUtils.getFolderName(templateClass.getData_name());
            duration = templateClass.getDuration();

            String rootDir = MediaUtils.getDataRootDir(SvVideoMakerActivity.this);
            String folder_path_final = rootDir + dataName;

            dataDir = new File(folder_path_final);

            if (dataDir.exists()) {
                for (File item : dataDir.listFiles()) {
                    // Only a file named exactly "output.mp4" is recorded. Every file whose name
                    // contains "phonegap_data" is parsed, so with several such files the last one
                    // wins for configJson and aspectRatios collects entries from all of them.
                    if (item.getName().equals("output.mp4")) {
                        outputVideoPath = item.getAbsolutePath();
                    } else if (item.getName().contains("phonegap_data")) {
                        try {
                            configJson = new JSONObject(FileUtils.readFileToString(item.getAbsolutePath()));
                            JSONArray iArray = configJson.getJSONArray("images");
                            for (int j = 0; j < iArray.length(); j++) {
                                JSONObject iObj = iArray.getJSONObject(j);
                                if (iObj.has("aspect")) {
                                    AspectRatioClass aspectRatio = new Gson().fromJson(iObj.getJSONObject("aspect").toString(), AspectRatioClass.class);
                                    aspectRatios.add(aspectRatio);
                                }
                            }
                        } catch (Throwable th) {
                            Log.e("JSONParser Th", Log.getStackTraceString(th));
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A template width of 540 selects the portrait player; any other width selects the
            // landscape player.
            if (templateClass.getWidth() == 540) {
                fitPlayerHeight();
            } else {
                fitPlayerWidth();
            }
            // Starts the first render straight after loading; if configJson is still null, the
            // build fails inside its catch and shows a toast.
            buildAndRunFFmpegCommand();
            if (imagePaths.size() > 0) {
                imageAdapter.setPaths(imagePaths);
            }
        }
    }

    public void loadFFmpegLibrary() {
        try {
            // Success and failure are only logged; nothing here stops a later execute call when
            // loading failed.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Load Library :", "Success");
                }

                @Override
                public void onFailure() {
                    Log.e("Load Library :", "Fail");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Load Lib e:", "" + e);
        }
    }

    public void buildAndRunFFmpegCommand() {
        List<String> arguments = new ArrayList<>();
        outputPath = MediaUtils.createOutputPath(this);
        // Any exception, including a missing key, a null configJson or a command already running,
        // is caught below, logged and reported; then no command runs and no dialog is shown.
        try {
            // For each config image it appends its "prefix" tokens, the user path at the same
            // index, then its "postfix" tokens. Example: prefix ["-loop","1","-i"], empty postfix
            // and path /p/a.jpg add "-loop 1 -i /p/a.jpg". More config images than paths makes
            // get(i) throw, and the catch below reports it.
            JSONArray iArray = configJson.getJSONArray("images");
            for (int i = 0; i < iArray.length(); i++) {
                JSONObject iObj = iArray.getJSONObject(i);
                JSONArray preFix = iObj.getJSONArray("prefix");
                if (preFix.length() > 0) {
                    for (int k = 0; k < preFix.length(); k++) {
                        arguments.add(preFix.getString(k));
                    }
                }
                arguments.add(imagePaths.get(i));
                JSONArray postFix = iObj.getJSONArray("postfix");
                if (postFix.length() > 0) {
                    for (int k = 0; k < postFix.length(); k++) {
                        arguments.add(postFix.getString(k));
                    }
                }
            }

            // Adds the template's own files the same way, each resolved as data root + dataName +
            // separator + its "name".
            JSONArray iArray1 = configJson.getJSONArray("initial_inputs");
            for (int i1 = 0; i1 < iArray1.length(); i1++) {
                JSONObject iObj = iArray1.getJSONObject(i1);
                JSONArray preFix = iObj.getJSONArray("prefix");
                if (preFix.length() > 0) {
                    for (int k = 0; k < preFix.length(); k++) {
                        arguments.add(preFix.getString(k));
                    }
                }
                String path = MediaUtils.getDataRootDir(SvVideoMakerActivity.this) + dataName;
                arguments.add(path + File.separator + iObj.getString("name"));
                JSONArray postFix = iObj.getJSONArray("postfix");
                if (postFix.length() > 0) {
                    for (int k = 0; k < postFix.length(); k++) {
                        arguments.add(postFix.getString(k));
                    }
                }
            }

            // This condition and the one at the "b" step pick together: with it true, the
            // watermark input is added and "c" is appended to each "b" entry; otherwise there is
            // no watermark input and "d" is appended.
            if (withWatermark && templateClass.getWith_watermark() == 0) {
                arguments.add("-i");
                arguments.add(MediaUtils.getDataRootDir(this) + "watermark.png");
            }

            // Arrays are appended in the fixed order a, b, e, f, then g and h only if present,
            // then x and y; a missing a, b, e, f, x or y throws into the catch. Each entry goes
            // through replaceFilterPlaceholders.
            JSONArray a = configJson.getJSONArray("a");
            if (a.length() > 0) {
                for (int k = 0; k < a.length(); k++) {
                    arguments.add(replaceFilterPlaceholders(a.getString(k)));
                }
            }

            JSONArray b = configJson.getJSONArray("b");
            if (b.length() > 0) {
                for (int k = 0; k < b.length(); k++) {
                    String temp = b.getString(k);
                    if (withWatermark && templateClass.getWith_watermark() == 0) {
                        String c = configJson.getString("c");
                        if (c != null) {
                            temp += c;
                        }
                    } else {
                        String d = configJson.getString("d");
                        if (d != null) {
                            temp += d;
                        }
                    }
                    arguments.add(replaceFilterPlaceholders(temp));
                }
            }

            JSONArray e = configJson.getJSONArray("e");
            if (e.length() > 0) {
                for (int k = 0; k < e.length(); k++) {
                    arguments.add(replaceFilterPlaceholders(e.getString(k)));
                }
            }

            JSONArray f = configJson.getJSONArray("f");
            if (f.length() > 0) {
                for (int k = 0; k < f.length(); k++) {
                    arguments.add(replaceFilterPlaceholders(f.getString(k)));
                }
            }

            if (configJson.has("g")) {
                JSONArray g = configJson.getJSONArray("g");
                if (g.length() > 0) {
                    for (int k = 0; k < g.length(); k++) {
                        arguments.add(replaceFilterPlaceholders(g.getString(k)));
                    }
                }
            }

            if (configJson.has("h")) {
                JSONArray h = configJson.getJSONArray("h");
                if (h.length() > 0) {
                    for (int k = 0; k < h.length(); k++) {
                        arguments.add(replaceFilterPlaceholders(h.getString(k)));
                    }
                }
            }

            JSONArray x = configJson.getJSONArray("x");
            if (x.length() > 0) {
                for (int k = 0; k < x.length(); k++) {
                    arguments.add(replaceFilterPlaceholders(x.getString(k)));
                }
            }

            JSONArray y = configJson.getJSONArray("y");
            if (y.length() > 0) {
                for (int k = 0; k < y.length(); k++) {
                    arguments.add(replaceFilterPlaceholders(y.getString(k)));
                }
            }

            // Fixed trailing options, with the output path as the last argument.
            arguments.add("-flags");
            arguments.add("+global_header");
            arguments.add("-preset");
            arguments.add("ultrafast");
            arguments.add(outputPath);

            String[] command = arguments.toArray(new String[arguments.size()]);
            executeFFmpeg(command);
            // Shown after submitting; a command that could not start has thrown past it.
            showCreatingDialog();
            // Stops the preview so the old output is not playing while the new one is written.
            stopVideoPlayer();
        } catch (Throwable th) {
            Log.e("Json Parsers--", Log.getStackTraceString(th));
            Toast.makeText(this, "Failed to create video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies each replacement to every occurrence, in the order listed, and several tokens give
     * the same word. Example: "[0]{sarlog}=1" becomes "[0]setsar=1", and "{system}" becomes
     * "-filter_complex". Text without tokens comes back unchanged.
     */
    public String replaceFilterPlaceholders(String original) {
        String replacement = original;
        replacement = replacement.replace("{phonegapcomplex}", "filter_complex");
        replacement = replacement.replace("{phonegapmerge}", "alphamerge");
        replacement = replacement.replace("{phonegap_overlay}", "overlay");
        replacement = replacement.replace("{phonegap_z}", "zoom");
        replacement = replacement.replace("{phonegap_f}", "fade");
        replacement = replacement.replace("{system}", "-filter_complex");
        replacement = replacement.replace("{systembeta}", "alphamerge");
        replacement = replacement.replace("{sarlog}", "setsar");
        replacement = replacement.replace("{alphaversion}", "zoompan");
        replacement = replacement.replace("{scancode}", "fade");
        replacement = replacement.replace("{syscon}", "concat");
        replacement = replacement.replace("{logdash}", "overlay");
        replacement = replacement.replace("{mapcode}", "-map");
        replacement = replacement.replace("{dashcode}", "-map");
        return replacement;
    }

    public void executeFFmpeg(String[] cmd) {
        try {
            // Callbacks run onStart first, then onProgress for each output line, then onSuccess or
            // onFailure, and finally onFinish; the activity state they touch is ffmpegFinished,
            // the dial and the dialogs.
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFinish() {
                    // ffmpegFinished is cleared in onStart() and set only in onSuccess(), so playback
                    // and the save button follow only runs that reached onSuccess().
                    if (ffmpegFinished) {
                        playVideo(outputPath);
                        resetProgressAndShowSave();
                    }
                }

                @Override
                public void onProgress(String progress) {
                    Scanner scanner = new Scanner(progress);
                    // Takes the hours:minutes:seconds after "time=". Example: "time=00:00:11.50"
                    // gives 11.5 s, which is 50% with duration 23. Values past duration are
                    // clamped to 100; "time=N/A" or a negative time matches nothing.
                    Pattern timePattern = Pattern.compile("(?<=time=)\\d+:\\d+:[\\d.]+");
                    String time = scanner.findWithinHorizon(timePattern, 0);
                    if (time != null) {
                        // Splits into hours, minutes and seconds; only the seconds part keeps its
                        // fraction.
                        String[] separated = time.split(":");
                        // Skipped when duration is 0 so that no division by zero happens; the dial
                        // then stays where it was.
                        if (duration != 0) {
                            float hours = Integer.parseInt(separated[0]) * 3600;
                            float minutes = Integer.parseInt(separated[1]) * 60;
                            float seconds = Float.parseFloat(separated[2]);
                            float totalSeconds = hours + minutes + seconds;
                            float percentage = totalSeconds / duration * 100;
                            if (percentage > 100) {
                                percentage = 100;
                            }
                            circleProgressView.setValue(percentage);
                        }
                    }
                }

                @Override
                public void onFailure(String progress) {
                    // The flag stays false, so onFinish neither plays the video nor offers save,
                    // and the apply/save buttons keep their state.
                    creatingDialog.dismiss();
                }

                @Override
                public void onSuccess(String progress) {
                    ffmpegFinished = true;
                    dismissCreatingDialog();
                }

                @Override
                public void onStart() {
                    ffmpegFinished = false;
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Rethrown unchecked, so buildAndRunFFmpegCommand's catch logs it, shows the failure
            // toast and skips the dialog.
            throw new IllegalStateException(e);
        }
    }

    public void exitEditor() {
        stopVideoPlayer();
        // Stops playback and shows an interstitial through the application before closing.
        app.showInterstitialAd(1);
        finish();
    }

    public void dismissGoBackDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (goBackDialog != null && goBackDialog.isShowing()) {
            goBackDialog.dismiss();
        }
    }

    public void dismissCreatingDialog() {
        if (creatingDialog != null && creatingDialog.isShowing()) {
            creatingDialog.dismiss();
        }
    }

    public void setupCreatingDialog() {
        creatingDialog = new Dialog(this);
        creatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        creatingDialog.setContentView(R.layout.sv_dialog_creating_video);
        // Not cancelable: it closes only from onFailure() or onSuccess().
        creatingDialog.setCancelable(false);

        // The dial lives in this dialog, so this must run before any progress update,
        // resetProgressAndShowSave or saveVideo.
        circleProgressView = creatingDialog.findViewById(R.id.circleProgView);

        LinearLayout bannerLayout = creatingDialog.findViewById(R.id.banner_container);
        app.showBannerAd("dialog", null, this, bannerLayout);
    }

    public void setupGoBackDialog() {

        goBackDialog = new Dialog(this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.sv_dialog_go_back);
        goBackDialog.setCancelable(false);
        Button bt_cancel = goBackDialog.findViewById(R.id.bt_cancel);
        // Cancel only closes the dialog; yes closes it and leaves the editor through exitEditor.
        bt_cancel.setOnClickListener(view -> dismissGoBackDialog());
        Button bt_yes = goBackDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(view -> {
            dismissGoBackDialog();
            exitEditor();
        });
        LinearLayout bannerLayout = goBackDialog.findViewById(R.id.banner_container);
        app.showBannerAd("dialog", null, this, bannerLayout);
    }

    public void saveVideo() {
        // Stops any render and the player, then copies the most recent outputPath.
        ffmpeg.killRunningProcesses();
        circleProgressView.setValue(0);
        stopVideoPlayer();
        saveVideoToGallery(outputPath);
    }

    public void saveVideoToGallery(String outPath) {
        try {
            File sourceFile = new File(outPath);
            // The target folder is named after the app and sits under external storage; it is
            // created when absent.
            File destFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!destFile.exists()) {
                destFile.mkdirs();
            }

            // Example: source /x/out12.mp4 becomes <folder>/magic_out12.mp4.
            String outputFilePath = destFile.getAbsolutePath() + "/magic_" + sourceFile.getName();
            MediaUtils.copyFile(outPath, outputFilePath);
            MediaUtils.scanMediaFile(this, new File(outputFilePath));
            // The render is deleted once copied, which is why apply replaces save: a further save
            // needs a new render first. An IOException from the copy skips the deletion and shows
            // a toast.
            new File(outPath).delete();
            showApplyChangesButton();
            startActivity(new Intent(this, SvVideoStatusPlayActivity.class)
                    .putExtra("videoPath", outputFilePath)
                    .putExtra("title", getResources().getString(R.string.activity_my_video_title)));
            app.showInterstitial();
        } catch (IOException e) {
            Log.e("Error: ", e.toString());
            Toast.makeText(this, "Failed to save video", Toast.LENGTH_SHORT).show();
        }
    }

    public void playVideo(String videoPath) {
        cv_playerparent.setVisibility(View.VISIBLE);
        String url = videoPath;
        // Paths without "http" are turned into absolute file paths; those containing it go to the
        // player unchanged.
        if (videoPath.indexOf("http") <= -1) {
            File mFile = new File(videoPath);
            url = mFile.getAbsolutePath();
        }
        jz_videoplayer.setVisibility(View.VISIBLE);
        jz_videoplayer.setUp(url, "", 0);
        // These are static Jzvd settings and apply to every player in the process.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.SAVE_PROGRESS = false;
        // Clicking the start button starts playback without user input.
        jz_videoplayer.startButton.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideoPlayer();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // Passes the swiped holder to the touch helper to begin a drag.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void selectImageAt(int index) {
        // Records the slot that the chooser or crop result will later replace.
        selectedIndex = index;
        startImageChooser(templateClass, true);
    }

    public void openImageChooser() {
        Intent intent = new Intent(this, SvChooseImageActivity.class);
        intent.putExtra(IntentKeys.effectExtra, templateClass);
        // The ratio comes from aspectRatios at selectedIndex, so the list needs an entry at that
        // index.
        intent.putExtra("aspectX", aspectRatios.get(selectedIndex).getX());
        intent.putExtra("aspectY", aspectRatios.get(selectedIndex).getY());
        // Same key as the earlier put, so the chooser receives this wrapped template.
        intent.putExtra(IntentKeys.effectExtra, Parcels.wrap(templateClass));
        intent.putExtra("tapped_index", selectedIndex);
        intent.putExtra(IntentKeys.selectingOneImageExtra, true);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    public void startImageCrop(Uri sourceUri) {
        String outputFilePath = MediaUtils.getOutputDirectory(this);
        if (isVideo) {
            // Each slot has a fixed file name, e.g. slot 2 image gives "image2.jpg", so cropping
            // the slot again overwrites that file.
            outputFilePath += "video" + selectedIndex + ".mp4";
        } else {
            outputFilePath += "image" + selectedIndex + ".jpg";
        }
        UCrop uCrop;
        // Uses the slot's own ratio when aspectRatios has an entry at selectedIndex; otherwise it
        // uses the fallback ratioWidth:ratioHeight.
        if (!(aspectRatios.size() == 0 || aspectRatios.size() <= selectedIndex)) {
            uCrop = UCrop.of(sourceUri, Uri.parse(outputFilePath));
            uCrop.withAspectRatio(aspectRatios.get(selectedIndex).getX(), aspectRatios.get(selectedIndex).getY());
        } else {
            uCrop = UCrop.of(sourceUri, Uri.parse(outputFilePath));
            uCrop.withAspectRatio(ratioWidth, ratioHeight);
        }
        uCrop.start(this);
    }
}
