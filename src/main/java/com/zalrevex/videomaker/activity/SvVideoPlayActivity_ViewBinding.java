/*
 * Binds SvVideoPlayActivity's create button, player frame, video player and banner container from
 * the layout. Taps on the create card go to onStartButtonTap, and taps on the back icon go to
 * onBackButtonPressed. Each lookup throws if the id is missing or the view has the wrong type, and
 * unbind clears nothing.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.zalrevex.videomaker.R;

public class SvVideoPlayActivity_ViewBinding implements Unbinder {

    public SvVideoPlayActivity_ViewBinding(final SvVideoPlayActivity target, View view) {
        // One lookup serves both the createVideoBtn field and the click listener, so hiding
        // createVideoBtn when there is no template also hides the tap target.
        View createButton = Utils.findRequiredView(view, R.id.create_button, "field 'createVideoBtn' and method 'onStartButtonTap'");
        target.createVideoBtn = Utils.castView(createButton, R.id.create_button, "field 'createVideoBtn'", CardView.class);
        createButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartButtonTap();
            }
        });

        target.playerFrame = Utils.findRequiredViewAsType(view, R.id.fm_video_frame, "field 'playerFrame'", FrameLayout.class);
        target.jz_videoplayer = Utils.findRequiredViewAsType(view, R.id.jz_videoplayer, "field 'jz_videoplayer'", JzvdStd.class);
        target.banner_container = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'banner_container'", LinearLayout.class);

        // The back icon is kept in no field; it exists here only to forward taps to
        // onBackButtonPressed.
        Utils.findRequiredView(view, R.id.ib_iconback, "method 'onBackButtonPressed'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
