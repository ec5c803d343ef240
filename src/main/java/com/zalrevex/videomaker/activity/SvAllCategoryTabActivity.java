/*
 * Shows the categories of one content type as tabs, each page holding a VideoTemplateListFragment
 * for its category. onCreate reads the "type" and "title" extras, sets cacheKey to "cat_" plus the
 * type and calls loadCategoryData. That method reads the cached JSON file when cacheTimes reports
 * it unexpired and it has data, and otherwise calls fetchCategories. A successful fetch caches the
 * items and passes the same JSON string to loadCategories, which builds CategoryPagerAdapter and
 * hands the pager to tabLayout. Each outcome hides progress; failures go through showError with a
 * message.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.fragments.VideoTemplateListFragment;
import com.zalrevex.videomaker.models.CategoryItem;
import com.zalrevex.videomaker.models.CategoryResponse;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitFactory;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.storage.helper.StorageHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class SvAllCategoryTabActivity extends AppCompatActivity {
    /**
     * Used as the toolbar title and as the prefix of the not-available message.
     */
    String title;
    /**
     * Defaults to Constants.videoMakerType, the only type for which CategoryPagerAdapter.getItem
     * builds a fragment.
     */
    String type = Constants.videoMakerType;
    String cacheKey = "";



    ViewPager catViewPager;
    SmartTabLayout tabLayout;
    ProgressBar progress;
    LinearLayout msgLayout;
    TextView txtError;
    ImageView imgError;


    MyApplication myApp;
    ArrayList<CategoryItem> categories;
    CategoryPagerAdapter pagerAdapter;
    APIService apiService;
    StorageHelper fileCache;
    PrefsHelper cacheTimes;


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sv_activity_all_category_tab);
        ButterKnife.bind(this);


        if (getIntent().hasExtra("type"))  {
            this.type = getIntent().getStringExtra("type");
        }
        // Unlike SvAllCategoryActivity, the key always includes the type, so the default gives
        // "cat_" + Constants.videoMakerType.
        this.cacheKey = "cat_"+this.type;

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (getIntent().hasExtra("title")) {
            this.title = getIntent().getStringExtra("title");
            toolbar.setTitle(this.title);
        }
        setSupportActionBar(toolbar);



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        myApp = (MyApplication) getApplication();
        MyApplication.setTransparentStatusBar(this);


        fileCache = new StorageHelper(this);
        cacheTimes = new PrefsHelper(this);

        loadCategoryData();
    }


    void loadCategoryData(){
        String jsonAddress  = fileCache.getRootPath() +"/"+cacheKey+ ".json";
        boolean isFileExists = fileCache.isFileExist(jsonAddress);
        if( !cacheTimes.isExpired(cacheKey) && isFileExists ){
            String catFilContent = fileCache.readTextFile(jsonAddress );
            // null, "null", empty or "[]" content counts as a miss and triggers a fetch.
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
                // Text that is not a JSON array throws here and goes to the catch, which shows the
                // error; execution then continues to the checks below.
                JSONArray catArray = new JSONArray(data);
                Type type1 = new com.google.gson.reflect.TypeToken<ArrayList<CategoryItem>>() {
                }.getType();
                this.categories = new com.google.gson.Gson().fromJson(catArray.toString(), type1);
            } catch (Exception e) {
                showError(this.title+" "+getResources().getString(R.string.msg_not_available_found));
                e.printStackTrace();
            }
            // The spinner is hidden whether parsing succeeded or not.
            progress.setVisibility(View.GONE);
            // categories is null until a parse succeeds, so a failed first parse falls into the
            // else branch.
            if (categories != null && categories.size() > 0) {

                msgLayout.setVisibility(View.GONE);

                // The adapter is given getSupportFragmentManager, since its pages are fragments of
                // this activity.
                pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
                catViewPager.setAdapter(pagerAdapter);
                tabLayout.setDistributeEvenly(false);
                // setViewPager builds the tabs from the adapter's page titles, so the adapter must
                // be set on catViewPager first.
                tabLayout.setViewPager(catViewPager);
            } else {
                showError(this.title+" "+getResources().getString(R.string.msg_not_available_found));
            }
        }else{
            showError(this.title+" "+getResources().getString(R.string.msg_not_available_found));
        }
    }

    /**
     * Puts errorTxt on the message layout and hides progress; the pager and tabs are left as they
     * are.
     */
    void showError(String errorTxt){
        imgError.setImageResource(R.drawable.no_data);
        txtError.setText(errorTxt);
        msgLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }


    public void fetchCategories(){
        this.apiService =  RetrofitFactory.createService(APIService.class,Constants.baseUrl);
        apiService.getCategoryStatus(this.type).enqueue(new Callback<CategoryResponse>() {
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    // Items are serialized back to JSON so the cache file and loadCategories get
                    // the same string; Gson writes null items as "null", which is neither cached
                    // nor shown.
                    String catData = new com.google.gson.Gson().toJson(response.body().getItems());
                    String jsonAddress  = fileCache.getRootPath() +"/"+ cacheKey + ".json";

                    if(catData!=null && !catData.equals("null") ) {
                        fileCache.createFile(jsonAddress, catData);
                        cacheTimes.saveExpiry(cacheKey, 1.0F);
                    }

                    loadCategories(catData);
                }else{
                    // Status outside 200–299: shows a fixed message and leaves the cache as it is.
                    showError("Error Occured.!");
                }

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                showError("Error.");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Requested before super.onBackPressed finishes the activity.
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
     * Feeds catViewPager one page per category, titled by CategoryItem.getName.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {


        /**
         * Replaced by the list passed to the constructor, the same list getItem reads through the
         * outer activity's categories field.
         */
        ArrayList<CategoryItem> categories = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<CategoryItem> Categories) {
            super(fm);
            this.categories = Categories;
        }

        public int getCount() {
            return this.categories.size();
        }

        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).getName();
        }

        /**
         * Builds the page only when the outer type equals Constants.videoMakerType, passing the
         * category id and type to VideoTemplateListFragment.newInstance; any other type yields
         * null.
         */
        public Fragment getItem(int position) {
            Fragment fragment=null;
            if(SvAllCategoryTabActivity.this.type!=null && SvAllCategoryTabActivity.this.type.equals(Constants.videoMakerType)){
                fragment = VideoTemplateListFragment.newInstance(SvAllCategoryTabActivity.this.categories.get(position).getId(), SvAllCategoryTabActivity.this.type);

            }else{
                fragment=null;
            }
            return fragment;
        }
    }
}
