/*
 * Connects the ad screen's view fields to the inflated layout and later clears them. The
 * constructor looks up each view by id and assigns it to the matching field on target; unbind
 * nulls every field and drops target, and may be called only once. ButterKnife.bind in
 * SvAffiliateAdActivity.onCreate runs this constructor.
 */
package com.zalrevex.videomaker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevex.videomaker.R;

public class SvAffiliateAdActivity_ViewBinding implements Unbinder {

    private SvAffiliateAdActivity target;

    public SvAffiliateAdActivity_ViewBinding(SvAffiliateAdActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from the layout or the view is of
        // another type; the quoted field name appears only in that error message.
        target.ad_app_icon = Utils.findRequiredViewAsType(source, R.id.ad_app_icon, "field 'ad_app_icon'", ImageView.class);
        target.ad_headline = Utils.findRequiredViewAsType(source, R.id.ad_headline, "field 'ad_headline'", TextView.class);
        target.ad_advertiser = Utils.findRequiredViewAsType(source, R.id.ad_advertiser, "field 'ad_advertiser'", TextView.class);
        target.ad_body = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'ad_body'", TextView.class);
        target.ad_media = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'ad_media'", ImageView.class);
        target.ad_price_con = Utils.findRequiredViewAsType(source, R.id.ad_price_con, "field 'ad_price_con'", RelativeLayout.class);
        target.ad_price = Utils.findRequiredViewAsType(source, R.id.ad_price, "field 'ad_price'", TextView.class);
        target.ad_offer = Utils.findRequiredViewAsType(source, R.id.ad_offer, "field 'ad_offer'", TextView.class);
        target.ad_call_to_action = Utils.findRequiredViewAsType(source, R.id.ad_call_to_action, "field 'ad_call_to_action'", Button.class);
        target.ad_close = Utils.findRequiredViewAsType(source, R.id.ad_close, "field 'ad_close'", Button.class);
        target.ad_con_main = Utils.findRequiredViewAsType(source, R.id.ad_con_main, "field 'ad_con_main'", LinearLayout.class);
    }

    /**
     * Clears target first, so a second call finds it null and throws IllegalStateException.
     */
    public void unbind() {
        SvAffiliateAdActivity target = this.target;
        if (target != null) {
            this.target = null;
            // Nulling each field means the activity no longer holds references to the views.
            target.ad_app_icon = null;
            target.ad_headline = null;
            target.ad_advertiser = null;
            target.ad_body = null;
            target.ad_media = null;
            target.ad_price_con = null;
            target.ad_price = null;
            target.ad_offer = null;
            target.ad_call_to_action = null;
            target.ad_close = null;
            target.ad_con_main = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
