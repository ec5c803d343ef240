/*
 * Serves as a base activity that starts either the video maker screen or the image chooser for a
 * chosen template. Callers store the template and options through startVideoMaker or
 * startImageChooser. Both run a background task that checks whether the app's process is in the
 * foreground, and block until it answers. The launch methods pass the template and options as
 * Parcels-wrapped intent extras. Half a second later they clear launching and set transitionDone,
 * so subclasses can tell when a launch has settled.
 */
package com.zalrevex.videomaker.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevex.videomaker.activity.SvChooseImageActivity;
import com.zalrevex.videomaker.activity.SvVideoMakerActivity;
import com.zalrevex.videomaker.modalclass.TemplateClass;

import org.parceler.Parcels;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseMakerActivity extends AppCompatActivity {

    Handler handler = new Handler();
    MyApplication app;
    TemplateClass template;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Only startImageChooser sets this to true, and the launch methods clear it; if the foreground
     * check returns false it stays true, because nothing launches.
     */
    public boolean launching = false;
    /**
     * This class only ever sets it to true, after a launch's half-second delay.
     */
    public boolean transitionDone;
    public boolean useVideoAudio = false;
    public boolean chooseOneImage = false;


    /**
     * The Boolean argument is unboxed into the field before the try block, so passing null throws
     * NullPointerException.
     */
    public void startVideoMaker(TemplateClass templateClass, ArrayList<String> selectedImagePaths, Boolean useVideoAudio) {

        template = templateClass;
        imagePaths = selectedImagePaths;
        this.useVideoAudio = useVideoAudio;

        // Launch only while the app is in the foreground; launch anyway if the check fails
        try {
            // get() blocks the calling thread until doInBackground returns.
            Boolean b = new ForegroundCheckTask().execute(this).get();
            if (b) {
                launchVideoMaker();
            }
        } catch (Exception e) {
            launchVideoMaker();
        }
    }


    public void startImageChooser(TemplateClass templateClass, boolean chooseOneImage) {

        launching = true;
        template = templateClass;
        this.chooseOneImage = chooseOneImage;
        try {
            Boolean b = new ForegroundCheckTask().execute(this).get();
            // On a false result no chooser opens, and launching stays true until a later launch
            // clears it.
            if (b) {
                launchImageChooser();
            }
        } catch (Exception e) {
            launchImageChooser();
        }
    }

    /**
     * Deletes only the entries directly inside the temp directory and logs each result. A
     * subdirectory that still holds files stays, because File.delete fails on it.
     */
    public void deleteTempFiles() {
        File directory = new File(MediaUtils.getTempDirPath(this));
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                Log.d("Deleted", "" + file.delete());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();

    }

    /**
     * It is static, so it holds no hidden reference to the activity; it gets the context only as
     * its parameter.
     */
    private static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        private boolean isAppInForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Without a process list the answer is false, so the start methods then launch
            // nothing.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // A match needs both foreground importance and a process name equal to the package
                // name.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Boolean doInBackground(Context... params) {
            // Only the first parameter is used, converted to the application context.
            final Context context = params[0].getApplicationContext();
            return isAppInForeground(context);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    public void launchVideoMaker() {
        Intent intent = new Intent(this, SvVideoMakerActivity.class);
        // The extras go under IntentKeys names, so the receiving screen must unwrap them with the
        // same keys. useVideoAudio travels under the media type key.
        intent.putExtra(IntentKeys.effectExtra, Parcels.wrap(template));
        intent.putExtra(IntentKeys.imageArrayExtra, Parcels.wrap(imagePaths));
        intent.putExtra(IntentKeys.mediaTypeExtra, Parcels.wrap(Boolean.valueOf(useVideoAudio)));
        startActivity(intent);
        app.showInterstitial();
        // A new Handler posts this reset, so onStop, which clears only the handler field's
        // messages, does not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launching = false;
                transitionDone = true;
            }
        }, 500L);
    }

    public void launchImageChooser() {
        // Choosing one image opens no new screen. Inside SvVideoMakerActivity it calls
        // openImageChooser, and in any other activity it only clears launching; transitionDone is
        // left unchanged either way.
        if (chooseOneImage) {
            launching = false;
            if (this instanceof SvVideoMakerActivity) {
                ((SvVideoMakerActivity) this).openImageChooser();
            }
            return;
        }
        Intent intent = new Intent(this, SvChooseImageActivity.class);
        intent.putExtra(IntentKeys.effectExtra, Parcels.wrap(template));
        // This value is always false here, because the true case returned above.
        intent.putExtra(IntentKeys.selectingOneImageExtra, chooseOneImage);
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launching = false;
                transitionDone = true;
            }
        }, 500L);
    }

}
