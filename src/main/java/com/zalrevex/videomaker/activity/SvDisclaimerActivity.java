/*
 * Shows the disclaimer layout under a toolbar titled "Disclaimer", and its navigation icon closes
 * the screen.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.utils.MyApplication;

public class SvDisclaimerActivity extends AppCompatActivity {

    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_disclaimer);

        app = (MyApplication) getApplication();
        MyApplication.setTransparentStatusBar(this);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Disclaimer");
        setSupportActionBar(mToolbar);


        // The Up arrow and its listener are set only when setSupportActionBar actually installed
        // an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
