/*
 * Shows favorite items in a tabbed ViewPager that currently holds a single tab, a
 * FavoriteStatusListFragment for videos. The toolbar title comes from a "title" extra when
 * present, otherwise from a string resource. Both the toolbar arrow and the system back key go
 * through onBackPressed, which calls showInterstitialAd(1) before finishing.
 */
package com.zalrevex.videomaker.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.fragments.FavoriteStatusListFragment;
import com.zalrevex.videomaker.utils.MyApplication;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SvFavoriteMainActivity extends AppCompatActivity {

    MyApplication app;

    @Override
    public void onBackPressed() {
        // Runs on both the system back key and the toolbar arrow, since the navigation listener
        // calls onBackPressed.
        app.showInterstitialAd(1);
        super.onBackPressed();
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_all_type_status);
        ButterKnife.bind(this);

        app = (MyApplication) getApplication();
        app.noOp();

        MyApplication.setTransparentStatusBar(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // hasExtra is checked first so getExtras is only read when the "title" extra exists.
        mToolbar.setTitle(getIntent().hasExtra("title") ? getIntent().getExtras().getString("title") : getResources().getString(R.string.activity_favorite_title));
        setSupportActionBar(mToolbar);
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
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's getPageTitle, so this call must come after
        // the adapter is set in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The fragment gets a bundle with favType "video", passed through setArguments.
     */
    private void setupViewPager(ViewPager viewPager) {
        FavoritePagerAdapter adapter = new FavoritePagerAdapter(getSupportFragmentManager());

        Bundle bundleVideosFragment = new Bundle();
        bundleVideosFragment.putString("favType", "video");
        Fragment fragmentHotStatus = new FavoriteStatusListFragment();
        fragmentHotStatus.setArguments(bundleVideosFragment);
        // The tab label comes from the videos string resource.
        adapter.addFragment(fragmentHotStatus, getResources().getString(R.string.videos));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both so that one
     * position gives a tab's page and its label.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FavoritePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            // The page count equals the number of addFragment calls, here one.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
