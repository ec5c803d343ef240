/*
 * Lists the categories of one content type in a single-column RecyclerView. onCreate reads the
 * "type" and "title" extras, derives cacheKey and calls loadCategoryData. That method uses the
 * cached JSON file when cacheTimes reports it unexpired and it holds data, and otherwise calls
 * fetchCategories. A successful fetch writes the items to that file, records an expiry and feeds
 * the same string to loadCategories, so cached and fresh data share one parsing path. Failures end
 * in showNoData, and Back requests an interstitial before closing.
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
import com.zalrevex.videomaker.adapter.CategoryAdapter;
import com.zalrevex.videomaker.models.CategoryItem;
import com.zalrevex.videomaker.models.CategoryResponse;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitFactory;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.PrefsHelper;

import common.storage.helper.StorageHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class SvAllCategoryActivity extends AppCompatActivity {

    /**
     * Content type sent to getCategoryStatus and passed to CategoryAdapter; replaced by the "type"
     * extra when present.
     */
    String type = Constants.movieListType;
    LinearLayout msgLayout;
    TextView txtError;
    ImageView imgError;
    RecyclerView recyclerViewCategories;


    ArrayList<CategoryItem> categories;
    MyApplication myApp;
    StorageHelper fileCache;
    PrefsHelper cacheTimes;
    /**
     * Names both the cache file (root path + "/" + cacheKey + ".json") and the expiry entry in
     * cacheTimes. Without a "type" extra it stays "cat_" even though requests use
     * Constants.movieListType.
     */
    String cacheKey = "cat_";
    APIService apiService;



    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sv_activity_all_category);
        ButterKnife.bind(this);


        if (getIntent().hasExtra("type"))  {
            this.type = getIntent().getStringExtra("type");
            this.cacheKey = "cat_"+this.type;

        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (getIntent().hasExtra("title")) {
            toolbar.setTitle(getIntent().getStringExtra("title"));
        }
        setSupportActionBar(toolbar);

        myApp = (MyApplication) getApplication();
        myApp.noOp();
        MyApplication.setTransparentStatusBar(this);

        // When getSupportActionBar() is non-null, the toolbar's navigation icon acts as Back, which also requests
        // the interstitial.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        fileCache = new StorageHelper(getApplicationContext());
        cacheTimes = new PrefsHelper(getApplicationContext());
        // A span count of 1 makes the grid a single-column list.
        recyclerViewCategories.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewCategories.setItemAnimator(new DefaultItemAnimator());



        // Starts empty, so when Gson parsing throws in loadCategories the size check there finds
        // zero items and shows the no-data state.
        this.categories = new ArrayList<>();
        loadCategoryData();
        // Runs right after loading starts; any network fetch is still pending here because enqueue
        // is asynchronous.
        myApp.showRateDialog(this);
    }

    /**
     * Example: with type "video" the file is <root>/cat_video.json; it is read only when
     * cacheTimes.isExpired("cat_video") is false and the file exists, otherwise fetchCategories
     * runs.
     */
    void loadCategoryData(){
        String jsonAddress  = fileCache.getRootPath() +"/"+cacheKey+ ".json";
        boolean isFileExists = fileCache.isFileExist(jsonAddress);
        if( !cacheTimes.isExpired(cacheKey) && isFileExists ){
            String catFilContent = fileCache.readTextFile(jsonAddress );
            // Cached text that is null, "null", empty or "[]" counts as a miss, so an empty cached
            // list never blocks a fresh request.
            if(catFilContent!=null && !catFilContent.equals("null") && catFilContent.length()>0 && !catFilContent.equals("[]")){
                loadCategories(catFilContent);
            }else{
                fetchCategories();
            }
        }else{
            fetchCategories();
        }
    }




    public void loadCategories(String data) {

        if(data!=null && !data.equals("null") && data.length()!=0 && !data.equals("[]")) {
            try {
                // Parsing with JSONArray first makes text that is not a JSON array throw into the
                // catch below before Gson sees it.
                JSONArray catArray = new JSONArray(data);
                // A TypeToken is needed because the element type of ArrayList<CategoryItem> is
                // erased at run time.
                Type type1 = new com.google.gson.reflect.TypeToken<ArrayList<CategoryItem>>() {
                }.getType();

                this.categories = new com.google.gson.Gson().fromJson(catArray.toString(), type1);
            } catch (Exception e) {
                showNoData();
                e.printStackTrace();
            }
            ArrayList<CategoryItem> adCats = new ArrayList<>();
            if (this.categories != null && this.categories.size() > 0) {
                // Empty placeholder items go before the 4th category and then before every 10th one
                int j = 7;
                // Example: with 15 categories j runs 7..21, hitting 10 and 20, so adCats holds 17
                // entries with placeholders at positions 3 and 14.
                for (CategoryItem g : this.categories) {
                    if (j % 10 == 0) {
                        CategoryItem d = new CategoryItem();
                        adCats.add(d);
                    }
                    adCats.add(g);
                    j++;
                }

                recyclerViewCategories.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.GONE);
                // The adapter gets adCats, placeholders included, not this.categories.
                CategoryAdapter categoryAdapter = new CategoryAdapter(this, adCats, myApp,this.type,fileCache);
                recyclerViewCategories.setAdapter(categoryAdapter);
            } else {
                recyclerViewCategories.setVisibility(View.GONE);
                showNoData();
            }
        }else{
            recyclerViewCategories.setVisibility(View.GONE);
            showNoData();
        }
    }

    public void fetchCategories(){
        this.apiService =  RetrofitFactory.createService(APIService.class,Constants.baseUrl);
        apiService.getCategoryStatus(this.type).enqueue(new Callback<CategoryResponse>() {
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    // Items are turned back into JSON so one string fills the cache file and also
                    // goes through loadCategories. Gson writes null items as the text "null".
                    String catData = new com.google.gson.Gson().toJson(response.body().getItems());
                    String jsonAddress  = fileCache.getRootPath() +"/"+ cacheKey + ".json";

                    // A "null" result is not cached; an empty list "[]" is cached but treated as a
                    // miss on the next load.
                    if(catData!=null && !catData.equals("null") ) {
                        fileCache.createFile(jsonAddress, catData);
                        cacheTimes.saveExpiry(cacheKey, 1.0F);
                    }

                    // Called even when catData is "null", which loadCategories turns into the
                    // no-data state.
                    loadCategories(catData);
                } else {
                    // A status outside 200–299, like onFailure below, leaves the cache untouched.
                    showNoData();
                }

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                showNoData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Requested before super.onBackPressed, which finishes the activity.
        myApp.showInterstitialAd(1);
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows msgLayout with the no_data image and the msg_coming_soon text, plus a short toast;
     * each call adds another toast.
     */
    void showNoData(){
        imgError.setImageResource(R.drawable.no_data);
        txtError.setText(getResources().getString(R.string.msg_coming_soon));
        msgLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, getResources().getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
    }
}
