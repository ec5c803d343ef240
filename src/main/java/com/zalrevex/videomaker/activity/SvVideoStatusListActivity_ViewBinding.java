/*
 * Binds SvVideoStatusListActivity's message layout, error text, error image and listing
 * RecyclerView by id, with no click handlers. Each lookup throws if the view is missing or has
 * another type. unbind does nothing, so the fields keep their views.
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

public class SvVideoStatusListActivity_ViewBinding implements Unbinder {

    public SvVideoStatusListActivity_ViewBinding(SvVideoStatusListActivity target, View view) {
        target.msgLayout = Utils.findRequiredViewAsType(view, R.id.msgLayout, "field 'msgLayout'", LinearLayout.class);
        target.txtError = Utils.findRequiredViewAsType(view, R.id.txtError, "field 'txtError'", TextView.class);
        target.imgError = Utils.findRequiredViewAsType(view, R.id.imgError, "field 'imgError'", ImageView.class);
        target.rvListing = Utils.findRequiredViewAsType(view, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
