/*
 * Shows a shuffled list of video statuses for one category. The list comes from a local JSON cache
 * file, or from the API when that file is missing, empty or expired. loadVideos picks the source,
 * and fetchVideoStatusList caches a fresh response with a new expiry. Both paths end in
 * showVideoList, which parses the JSON, inserts blank entries and gives the list to
 * VideoListAdapter. Every failure ends in showErrorMessage. categoryId from the intent keys the
 * cache file, the expiry record and the API request.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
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
import com.zalrevex.videomaker.adapter.VideoListAdapter;
import com.zalrevex.videomaker.models.VideoStatus;
import com.zalrevex.videomaker.models.VideoStatusResponse;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitFactory;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.storage.helper.StorageHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class SvVideoStatusListActivity extends AppCompatActivity {

    RecyclerView rvListing;

    APIService apiService;

    LinearLayout msgLayout;

    TextView txtError;

    ImageView imgError;

    /**
     * categoryId stays null when the extra is absent; string concatenation then produces a cache
     * file named "null.json".
     */
    String categoryId, title;
    StorageHelper fileCache;
    PrefsHelper cacheExpiryHelper;

    MyApplication app;

    ArrayList<VideoStatus> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_video_status_list);
        ButterKnife.bind(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (getIntent().getStringExtra("catid") != null) {
            categoryId = getIntent().getStringExtra("catid");
        }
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

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The toolbar arrow goes through onBackPressed, so it also shows the interstitial.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        fileCache = new StorageHelper(getApplicationContext());
        cacheExpiryHelper = new PrefsHelper(getApplicationContext());

        // A one-column grid lays the items out as a vertical list.
        rvListing.setLayoutManager(new GridLayoutManager(this, 1));
        rvListing.setItemAnimator(new DefaultItemAnimator());

        videoList = new ArrayList<>();

        loadVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        app.showInterstitialAd(1);
        super.onBackPressed();
    }

    void loadVideos(){
        // Each category has its own cache file, named after the category id, under the storage
        // root.
        String path = fileCache.getRootPath() + "/" + categoryId + ".json";
        // An expired entry or a missing file skips the cache and goes to the network.
        if(cacheExpiryHelper.isExpired(categoryId) || !fileCache.isFileExist(path)) {
            fetchVideoStatusList();
        } else {
            String videolist = fileCache.readTextFile(path);
            // Cached text that is the literal "null", empty, or "[]" counts as no data and
            // triggers a fresh fetch.
            if(videolist!=null && !videolist.equals("null") && videolist.length()>0 && !videolist.equals("[]")) {
                showVideoList(videolist);
            } else {
                fetchVideoStatusList();
            }
        }
    }

    void fetchVideoStatusList()
    {
        apiService = RetrofitFactory.createService(APIService.class, Constants.baseUrl);
        Call<VideoStatusResponse> call = apiService.getVideoStatusList(categoryId);
        call.enqueue(new Callback<VideoStatusResponse>() {
            @Override
            public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                if(response.isSuccessful()) {
                    // The body's data is turned back into JSON so that the cache file and
                    // showVideoList both handle the same text format.
                    String videolist = new Gson().toJson(response.body().getData());

                    String filepath = fileCache.getRootPath() + "/" + categoryId + ".json";

                    // Gson writes "null" for null data; that text is not cached, and showVideoList
                    // then shows the error.
                    if(videolist!=null && !videolist.equals("null")) {
                        fileCache.createFile(filepath, videolist);
                        // Recording a new expiry makes loadVideos read the file instead of the
                        // network until that expiry passes.
                        cacheExpiryHelper.saveExpiry(categoryId, 6.0f);
                    }

                    showVideoList(videolist);
                } else {
                    showErrorMessage();
                }
            }

            @Override
            public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                showErrorMessage();
            }
        });
    }

    void showVideoList(String videolist)
    {
        if (videolist != null && !videolist.equals("null") && videolist.length()!=0 && !videolist.equals("[]")) {
            try {
                // Parsing as a JSONArray first makes non-array text fail here. The catch shows the
                // error, and videoList keeps its previous value.
                JSONArray jArray = new JSONArray(videolist);
                Type listType = new TypeToken<ArrayList<VideoStatus>>(){}.getType();
                videoList = new Gson().fromJson(jArray.toString(), listType);
            } catch (Exception e) {
                showErrorMessage();
                e.printStackTrace();
            }

            // The list is shuffled in place, so the order differs on each load.
            Collections.shuffle(videoList);

            if(videoList!=null && videoList.size() > 0)
            {
                msgLayout.setVisibility(View.GONE);

                VideoListAdapter adapter;
                int adFrequency = 10;

                // an empty entry is inserted every ten items, the first one before the third item
                int i = 8;
                ArrayList<VideoStatus> videoTmp = new ArrayList<>();
                // For example, with 25 items the counter is 10, 20 and 30 at items 2, 12 and 22,
                // so three blank entries are added and the list grows to 28.
                for (VideoStatus vs : videoList) {
                    if (i % adFrequency == 0) {
                        // A default-constructed VideoStatus fills the inserted slot.
                        videoTmp.add(new VideoStatus());
                    }
                    videoTmp.add(vs);
                    i++;
                }

                // The adapter receives videoTmp, not videoList, so its positions include the blank
                // entries.
                adapter = new VideoListAdapter(SvVideoStatusListActivity.this, videoTmp, app);

                rvListing.setAdapter(adapter);
            }
            else
            {
                showErrorMessage();
            }
        } else {
            showErrorMessage();
        }
    }

    void showErrorMessage()
    {
        imgError.setImageResource(R.drawable.no_data);
        // The error text joins the "videos" string and the not-found message with a space.
        txtError.setText(getResources().getString(R.string.videos) + " " + getResources().getString(R.string.msg_status_not_found));
        msgLayout.setVisibility(View.VISIBLE);
        Toast.makeText(SvVideoStatusListActivity.this, getResources().getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
    }
}
