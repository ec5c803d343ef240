/*
 * Binder that assigns a row's fl_image_select FrameLayout and iv_selected ImageView to the
 * matching ImageSelectionAdapter.MyViewHolder fields. Each findRequiredViewAsType lookup throws if
 * its view is missing or has another type.
 */
package com.zalrevex.videomaker.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class ImageSelectionAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public ImageSelectionAdapter$MyViewHolder_ViewBinding(ImageSelectionAdapter.MyViewHolder myViewHolder, View view) {
        myViewHolder.selectImageLayout = Utils.findRequiredViewAsType(view, R.id.fl_image_select, "field 'selectImageLayout'", FrameLayout.class);
        myViewHolder.selectedImageView = Utils.findRequiredViewAsType(view, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
