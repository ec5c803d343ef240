/*
 * Binds SvChooseImageActivity's views to its fields by resource id, and routes the done card to
 * onClickDoneButton and the back icon to onClickBack. Each required lookup throws when its view is
 * missing from the layout, and the debouncing listeners drop rapid repeat clicks.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class SvChooseImageActivity_ViewBinding implements Unbinder {

    public SvChooseImageActivity_ViewBinding(SvChooseImageActivity target, View source) {
        // The done card is looked up once and used both for the field and for its click listener.
        View view = Utils.findRequiredView(source, R.id.cv_done, "field 'doneButtonCardView' and method 'onClickDoneButton'");
        target.doneButtonCardView = Utils.castView(view, R.id.cv_done, "field 'doneButtonCardView'", CardView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDoneButton();
            }
        });

        target.imageCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_selected_image_count, "field 'imageCountTextView'", TextView.class);
        target.imageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'imageListRecyclerView'", RecyclerView.class);
        target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_imageselection, "field 'imageSelectionRecyclerView'", RecyclerView.class);
        target.selectImagesLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_images, "field 'selectImagesLinearLayout'", LinearLayout.class);
        target.spinnerAlbum = Utils.findRequiredViewAsType(source, R.id.sp_album_name, "field 'spinnerAlbum'", Spinner.class);

        // The back icon is not kept in a field; only its click listener is set.
        Utils.findRequiredView(source, R.id.ib_iconback, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    /**
     * Nothing is released here, so the bound fields keep their view references.
     */
    @Override
    public void unbind() {
    }
}
