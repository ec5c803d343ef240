/*
 * Binds the six view fields of DownloadDialogVideoFragment to views in its inflated layout by id.
 * Each lookup throws at once if the id is missing or the view has a different type.
 */
package com.zalrevex.videomaker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class DownloadDialogVideoFragment_ViewBinding implements Unbinder {

    public DownloadDialogVideoFragment_ViewBinding(DownloadDialogVideoFragment target, View view) {
        // The quoted field name is used only in the error message of a failed lookup.
        target.cardDownload = Utils.findRequiredViewAsType(view, R.id.cardDownload, "field 'cardDownload'", CardView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(view, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
        target.scene = Utils.findRequiredViewAsType(view, R.id.scene, "field 'scene'", ImageView.class);
        target.txtSize = Utils.findRequiredViewAsType(view, R.id.txtSize, "field 'txtSize'", TextView.class);
        target.splash_screen_progress_bar = Utils.findRequiredViewAsType(view, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
        target.txtTotalSize = Utils.findRequiredViewAsType(view, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbind is called.
     */
    @Override
    public void unbind() {
    }

}
