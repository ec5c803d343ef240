package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class SvVideoStatusPlayActivity_ViewBinding implements Unbinder {
    /**
     * Assigns the views with these ids in source to the activity's fields. Those fields are not
     * private, so this class in the same package can set them.
     */
    public SvVideoStatusPlayActivity_ViewBinding(SvVideoStatusPlayActivity target, View source) {
        target.mVideoLayout = Utils.a(source, R.id.video_layout, "field 'mVideoLayout'");
        target.banner_container = Utils.b(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        target.btnFavoriteStatus = Utils.b(source, R.id.btnFavoriteStatus, "field 'btnFavoriteStatus'", LinearLayout.class);
        target.btnShareStatus = Utils.b(source, R.id.btnShareStatus, "field 'btnShareStatus'", LinearLayout.class);
        target.btnDownloadStatus = Utils.b(source, R.id.btnDownloadStatus, "field 'btnDownloadStatus'", LinearLayout.class);
        target.btnDeleteStatus = Utils.b(source, R.id.btnDeleteStatus, "field 'btnDeleteStatus'", LinearLayout.class);
        target.action_fav = Utils.b(source, R.id.action_fav, "field 'action_fav'", ImageView.class);
    }
}
