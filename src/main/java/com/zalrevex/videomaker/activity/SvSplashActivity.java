package com.zalrevex.videomaker.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalrevex.videomaker.MainActivity;
import com.zalrevex.videomaker.utils.PrefsHelper;

/**
 * Launcher. Sets the from_splash_activity flag that MainActivity.initAppSettings waits for, opens
 * MainActivity, asks for the storage permissions over it and closes itself.
 */
public class SvSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PrefsHelper(this).saveString("from_splash_activity", "true");
        startActivity(new Intent(this, MainActivity.class));
        // Started after MainActivity so the permission dialog shows on top of the home screen.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        finish();
    }
}
