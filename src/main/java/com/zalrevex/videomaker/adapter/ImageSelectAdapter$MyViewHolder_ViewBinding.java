/*
 * ButterKnife binder that assigns the row's iv_selected ImageView to
 * MyViewHolder.selectedImageView. findRequiredViewAsType throws if that view is missing or has
 * another type.
 */
package com.zalrevex.videomaker.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class ImageSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public ImageSelectAdapter$MyViewHolder_ViewBinding(ImageSelectAdapter.MyViewHolder myViewHolder, View view) {
        myViewHolder.selectedImageView = Utils.findRequiredViewAsType(view, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
