/*
 * Assigns the category list screen's four view fields from the inflated layout and clears them
 * again on unbind, which may run only once; ButterKnife.bind in SvAllCategoryActivity.onCreate
 * runs the constructor.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class SvAllCategoryActivity_ViewBinding implements Unbinder {

    private SvAllCategoryActivity target;

    public SvAllCategoryActivity_ViewBinding(SvAllCategoryActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type; the quoted name is
        // used only in that message.
        target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msgLayout, "field 'msgLayout'", LinearLayout.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
        target.imgError = Utils.findRequiredViewAsType(source, R.id.imgError, "field 'imgError'", ImageView.class);
        target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerViewCategories, "field 'recyclerViewCategories'", RecyclerView.class);
    }

    /**
     * target is cleared before the fields, so a repeat call throws IllegalStateException.
     */
    public void unbind() {
        SvAllCategoryActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.msgLayout = null;
            target.txtError = null;
            target.imgError = null;
            target.recyclerViewCategories = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
