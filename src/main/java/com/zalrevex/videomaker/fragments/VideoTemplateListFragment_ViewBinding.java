/*
 * Finds the rvListing and progress views in the inflated layout and assigns them to the fragment's
 * fields. ButterKnife.bind(this, view) creates it. unbind does nothing, so the fields keep their
 * views.
 */
package com.zalrevex.videomaker.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class VideoTemplateListFragment_ViewBinding implements Unbinder {
  public VideoTemplateListFragment_ViewBinding(VideoTemplateListFragment target, View source) {
    // findRequiredViewAsType throws if the id is missing or the view is the wrong type.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }

}
