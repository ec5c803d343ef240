/*
 * Binding for SvMyCreationActivity: the constructor looks up four views by id inside the given
 * root view and stores each one, cast to its expected type, in the activity's field of the same
 * name. A view that is absent makes the required-view lookup fail.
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

public class SvMyCreationActivity_ViewBinding implements Unbinder {
  public SvMyCreationActivity_ViewBinding(SvMyCreationActivity activity, View view) {
    activity.msgLayout = Utils.findRequiredViewAsType(view, R.id.msgLayout, "field 'msgLayout'", LinearLayout.class);
    activity.txtError = Utils.findRequiredViewAsType(view, R.id.txtError, "field 'txtError'", TextView.class);
    activity.imgError = Utils.findRequiredViewAsType(view, R.id.imgError, "field 'imgError'", ImageView.class);
    activity.rvListing = Utils.findRequiredViewAsType(view, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
  }

  /**
   * Does nothing, so the activity keeps all four bound fields.
   */
  @Override
  public void unbind() {
  }
}
