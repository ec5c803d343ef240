/*
 * Lists the app's saved videos from a folder named after the app in external storage. The files
 * are filtered and reversed, and an "ad" marker is inserted after every fourth video;
 * VideoStatusAdapter renders the result in a two-column grid. onResume rebuilds the list once
 * after Constants.reloadAfterDelete is set to 1. With no videos to show, an empty-state message
 * replaces the grid.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.adapter.VideoStatusAdapter;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SvMyCreationActivity extends AppCompatActivity {

    RecyclerView rvListing;
    LinearLayout msgLayout;
    ImageView imgError;
    TextView txtError;

    VideoStatusAdapter adapter;
    MyApplication app;
    String title;

    File storageDir;
    private File[] files;
    ArrayList<String> paths;

    @Override
    public void onBackPressed() {
        app.showInterstitialAd(1);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_video_status_list);
        ButterKnife.bind(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        if (title != null) {
            mToolbar.setTitle(title);
        }

        setSupportActionBar(mToolbar);

        app = (MyApplication) getApplication();
        app.noOp();

        MyApplication.setTransparentStatusBar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Keeps up to 30 off-screen rows built so scrolling back does not rebind them.
        rvListing.setItemViewCacheSize(30);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every fifth position spans both columns, e.g. positions 4 and 9, which are
                // exactly where loadFiles puts its "ad" markers.
                return (position + 1) % 5 == 0 ? 2 : 1;
            }
        });

        rvListing.setLayoutManager(gridLayoutManager);
        rvListing.setItemAnimator(new DefaultItemAnimator());

        paths = new ArrayList<>();

        loadFiles();
    }

    void loadFiles() {
        storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator);
        if (storageDir.isDirectory()) {
            files = storageDir.listFiles();
            paths.clear();
            // A folder that cannot be read lists as null and leaves paths empty.
            for (int i = 0; files != null && i < files.length; i++) {
                // Keeps paths that contain a dot after the first character and no "frame_". The
                // test looks at the whole absolute path, not just the file name.
                if (files[i].getAbsolutePath().indexOf(".") > 0 && files[i].getAbsolutePath().indexOf("frame_") < 0) {
                    paths.add(files[i].getAbsolutePath());
                }
            }
        }

        if (paths != null && paths.size() >= 0) {
            ArrayList slideShowQueue = new ArrayList();
            for (String path : paths) {
                // Every kept path contains a dot, so lastIndexOf finds one. jpg, jpeg and png
                // files are dropped, and every other extension is treated as a video.
                String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
                if (!(extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png"))) {
                    slideShowQueue.add(path);
                }

            }

            if (slideShowQueue.size() > 0) {

                msgLayout.setVisibility(View.GONE);
                rvListing.setVisibility(View.VISIBLE);
                // The list order is reversed from the order that listFiles returned.
                Collections.reverse(slideShowQueue);

                ArrayList<String> videosWithAdFlag = new ArrayList<>();
                // count starts at 1 so a marker follows each fourth video, e.g. 9 videos give
                // v1..v4, ad, v5..v8, ad, v9, which is 11 items.
                int count = 1;

                for (String videoPath : (ArrayList<String>) slideShowQueue) {
                    videosWithAdFlag.add(videoPath);

                    if (count % 4 == 0) {
                        videosWithAdFlag.add("ad");
                    }
                    count++;
                }
                adapter = new VideoStatusAdapter(this, videosWithAdFlag, app);
                rvListing.setAdapter(adapter);
            } else {
                showEmptyState();
            }

        } else {
            showEmptyState();
        }
    }

    @Override
    public void onResume() {
        // Reloads only when reloadAfterDelete is 1, then resets it so the reload happens once.
        if (Constants.reloadAfterDelete == 1) {
            // The flag is reset before reloading so later resumes do not reload again.
            Constants.reloadAfterDelete = 0;
            loadFiles();
        }
        super.onResume();
    }

    /**
     * Hides the grid, shows the no-data image and text, and also shows a toast with the same
     * message.
     */
    void showEmptyState() {
        rvListing.setVisibility(View.GONE);
        imgError.setImageResource(R.drawable.no_data);
        txtError.setText(getResources().getString(R.string.msg_no_data_found));
        msgLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, getResources().getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
