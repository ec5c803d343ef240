/*
 * Looks up the activity's seven views by id in the given root and assigns them to its
 * package-private fields, as ButterKnife.bind requires. findRequiredView throws when an id is
 * missing from the layout, and the field name string is used in that error message, so layout and
 * binding must agree. unbind does nothing, so the fields keep their views after it.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class SvVideoStatusPlayActivity_ViewBinding implements Unbinder {
    public SvVideoStatusPlayActivity_ViewBinding(SvVideoStatusPlayActivity target, View source) {
        target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        target.btnFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.btnFavoriteStatus, "field 'btnFavoriteStatus'", LinearLayout.class);
        target.btnShareStatus = Utils.findRequiredViewAsType(source, R.id.btnShareStatus, "field 'btnShareStatus'", LinearLayout.class);
        target.btnDownloadStatus = Utils.findRequiredViewAsType(source, R.id.btnDownloadStatus, "field 'btnDownloadStatus'", LinearLayout.class);
        target.btnDeleteStatus = Utils.findRequiredViewAsType(source, R.id.btnDeleteStatus, "field 'btnDeleteStatus'", LinearLayout.class);
        target.action_fav = Utils.findRequiredViewAsType(source, R.id.action_fav, "field 'action_fav'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
