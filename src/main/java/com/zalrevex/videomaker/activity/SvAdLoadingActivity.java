/*
 * Shows the sv_adloading layout, then finishes itself after delayMillis (1200 ms) through a
 * Handler on the main thread's looper; onBackPressed is empty, so Back cannot close it before
 * then.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevex.videomaker.R;

public class SvAdLoadingActivity extends AppCompatActivity {

    int delayMillis = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_adloading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, this.delayMillis);
    }

    public void onBackPressed() {
    }
}
