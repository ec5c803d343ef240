/*
 * Binds the tab screen's pager, tab strip, progress bar and message views to their fields, and
 * clears them on unbind; ButterKnife.bind in SvAllCategoryTabActivity.onCreate runs the
 * constructor, so all six views must exist in sv_activity_all_category_tab.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SvAllCategoryTabActivity_ViewBinding implements Unbinder {

    private SvAllCategoryTabActivity target;

    public SvAllCategoryTabActivity_ViewBinding(SvAllCategoryTabActivity target, View source) {
        this.target = target;
        // Lookups throw when an id is missing or the view's type differs; the quoted field name
        // only serves that error message.
        target.catViewPager = Utils.findRequiredViewAsType(source, R.id.catViewPager, "field 'catViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msgLayout, "field 'msgLayout'", LinearLayout.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
        target.imgError = Utils.findRequiredViewAsType(source, R.id.imgError, "field 'imgError'", ImageView.class);
    }

    /**
     * Nulls target first so a second call throws, then drops each view reference held by the
     * activity.
     */
    public void unbind() {
        SvAllCategoryTabActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.catViewPager = null;
            target.tabLayout = null;
            target.progress = null;
            target.msgLayout = null;
            target.txtError = null;
            target.imgError = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
