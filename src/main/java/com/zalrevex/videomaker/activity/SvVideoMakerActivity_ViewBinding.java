/*
 * Looks up the views of SvVideoMakerActivity's layout, stores them in the activity's fields and
 * attaches click listeners that call the activity's handler methods. Each lookup goes through
 * ButterKnife's Utils, which throws with the quoted description if the id is missing or the view
 * has another type. All binding happens once in the constructor, and unbind does nothing.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.zalrevex.videomaker.R;

public class SvVideoMakerActivity_ViewBinding implements Unbinder {

    public SvVideoMakerActivity_ViewBinding(final SvVideoMakerActivity target, View view) {
        target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_imageselection, "field 'imageSelectionRecyclerView'", RecyclerView.class);

        // The save card is looked up once, and that one view becomes both the cv_save field and
        // the click source, so changing cv_save affects the tap target.
        View saveView = Utils.findRequiredView(view, R.id.cv_save, "field 'cv_save' and method 'onClickSaveVideo'");
        target.cv_save = Utils.castView(saveView, R.id.cv_save, "field 'cv_save'", CardView.class);
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap runs onClickSaveVideo once.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaveVideo();
            }
        });

        // The apply-changes card follows the same pattern: one lookup, stored as a field and wired
        // to onClickVideoApplyChanges.
        View applyChangeView = Utils.findRequiredView(view, R.id.cv_apply_change, "field 'cv_apply_change' and method 'onClickVideoApplyChanges'");
        target.cv_apply_change = Utils.castView(applyChangeView, R.id.cv_apply_change, "field 'cv_apply_change'", CardView.class);
        applyChangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoApplyChanges();
            }
        });

        target.cv_playerparent = Utils.findRequiredViewAsType(view, R.id.cv_playerparent, "field 'cv_playerparent'", CardView.class);
        target.playerParentLayout = Utils.findRequiredViewAsType(view, R.id.vc_video_player, "field 'playerParentLayout'", RelativeLayout.class);
        target.jz_videoplayer = Utils.findRequiredViewAsType(view, R.id.jz_videoplayer, "field 'jz_videoplayer'", JzvdStd.class);
        target.banner_container = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'banner_container'", LinearLayout.class);

        // The back icon is bound only for its click and is not kept in any field.
        Utils.findRequiredView(view, R.id.ib_iconback, "method 'onBackButtonPressed'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonPressed();
            }
        });
    }

    /**
     * Nothing is cleared here, so the target's fields and listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
