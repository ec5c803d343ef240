/*
 * Fills a three-column grid with app entries read from moreappdata.json under the storage helper's
 * root path. The JSON is parsed with Gson into MoreAppItem objects and shuffled, so the order
 * changes on each open. A missing file, a parse error or an empty list each end in a toast and a
 * grid without an adapter.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.adapter.MoreAppsAdapter;
import com.zalrevex.videomaker.models.MoreAppItem;
import com.zalrevex.videomaker.utils.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.storage.helper.StorageHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class SvMoreAppActiity extends AppCompatActivity {

    RecyclerView recyclerView;
    MoreAppsAdapter adapter;
    StorageHelper storage;
    ArrayList<MoreAppItem> apps;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_moreapp_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.more_apps));
        setSupportActionBar(mToolbar);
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

        // The storage helper is created before loadMoreApps, which needs it to find and read the
        // file.
        storage = new StorageHelper(getApplicationContext());

        app = (MyApplication) getApplication();
        MyApplication.setTransparentStatusBar(this);

        loadMoreApps();
    }


    private void loadMoreApps() {
        recyclerView = (RecyclerView) findViewById(R.id.moreAppList);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        //load more apps
        try {
            String json;
            String path = storage.getRootPath() + "/moreappdata.json";
            // When the file is missing, the method returns before apps is touched, so no adapter
            // is set.
            if (storage.isFileExist(path)) {
                json = storage.readTextFile(path);
                Gson gson = new Gson();
                // Parsing with JSONArray first makes malformed text throw into the catch before
                // Gson maps the array to ArrayList<MoreAppItem>.
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<ArrayList<MoreAppItem>>() {
                }.getType();
                apps = gson.fromJson(jsonArray.toString(), type);
            } else {
                Toast.makeText(getApplicationContext(), "MoreApp Data Not Found", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught parse error apps is still null, so it becomes an empty list and the
        // no-data toast follows.
        if (apps == null) {
            apps = new ArrayList<>();
        }
        Collections.shuffle(apps);
        if (apps.size() > 0) {
            adapter = new MoreAppsAdapter(this, apps);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(SvMoreAppActiity.this, getResources().getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
        }
    }
}
