/*
 * Fills a full-screen ad from one PromoItem taken from MyApplication and sends taps to
 * myApp.openUrl with the item's link. onCreate closes the screen at once when no item is
 * available. Otherwise it checks each optional field with myApp.isNotEmpty, loads images through
 * Glide, and clears empty text fields or gives them a fallback. The close button and Back both
 * just finish the activity.
 */
package com.zalrevex.videomaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.models.PromoItem;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;

/**
 * Full-screen ad built from the application's current PromoItem. Taps on the media, the main
 * container or the action button all open the ad's link.
 */
public class SvAffiliateAdActivity extends Activity {

    /**
     * View fields are filled by SvAffiliateAdActivity_ViewBinding when ButterKnife.bind runs, so
     * they are null before that call.
     */
    ImageView ad_app_icon;
    TextView ad_headline;
    TextView ad_advertiser;
    TextView ad_body;
    ImageView ad_media;
    RelativeLayout ad_price_con;
    TextView ad_price;
    TextView ad_offer;
    Button ad_call_to_action;
    Button ad_close;
    LinearLayout ad_con_main;

    MyApplication myApp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_affi_inter_ad);
        // Must follow setContentView, since the binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);

        myApp = (MyApplication) getApplication();
        MyApplication.setTransparentStatusBar(this);

        // Declared final so the click listeners below can capture it.
        final PromoItem item = myApp.getRandomAffiliateAd();
        // Closes at once when there is no ad or Constants.isAffiliateInterstitialAd is 0. The return keeps the
        // rest of onCreate from using a null item.
        if(item==null || Constants.isAffiliateInterstitialAd ==0 ){
            finish();
            return;
        }
        if (myApp.isNotEmpty(item.getIconImg())) {
            // Glide loads with the application context, so the request is not tied to this
            // activity's lifecycle; DiskCacheStrategy.ALL keeps both the original and the resized
            // image on disk.
            Glide.with(getApplicationContext())
                    .load(item.getIconImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ad_app_icon);
        }
        if (myApp.isNotEmpty(item.getTitle())) {
            ad_headline.setText(item.getTitle());
        } else{
            ad_headline.setText("");
        }
        if (myApp.isNotEmpty(item.getPubName())) {
            ad_advertiser.setText("Sponsored By "+item.getPubName());
        } else {
            ad_advertiser.setText("Sponsored");
        }
        if (myApp.isNotEmpty(item.getMsg())) {
            ad_body.setText(item.getMsg());
        } else {
            ad_body.setText("");
        }
        if (myApp.isNotEmpty(item.getBannerImg())) {
            Glide.with(getApplicationContext())
                    .load(item.getBannerImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ad_media);
        }

        // The price row is hidden only when both price and offer are empty; with a price but no
        // offer, ad_price shows it and ad_offer is blanked while the row stays visible.
        if (myApp.isNotEmpty(item.getPrice()) || myApp.isNotEmpty(item.getOffer())) {
            if (myApp.isNotEmpty(item.getPrice())) {
                ad_price.setText(item.getPrice());
            } else {
                ad_price.setText("");
            }
            if (myApp.isNotEmpty(item.getOffer())) {
                ad_offer.setText(item.getOffer());
            } else {
                ad_offer.setText("");
            }
        } else {
            ad_price_con.setVisibility(View.GONE);
        }
        // Without a button name the call-to-action keeps the text from the layout.
        if (myApp.isNotEmpty(item.getBtnName())) {
            ad_call_to_action.setText(item.getBtnName());
        }

        // Media, main container and call-to-action share one action: an alpha animation from full
        // to 0.8 opacity on the tapped view, then myApp.openUrl(item.getLink()); the activity is
        // not finished here.
        ad_media.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                myApp.openUrl(item.getLink());
            }
        });
        ad_con_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                myApp.openUrl(item.getLink());
            }
        });
        ad_call_to_action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                myApp.openUrl(item.getLink());
            }
        });

        // Only this button and Back close the ad; neither opens the link.
        ad_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(new AlphaAnimation(1.0f, 0.8f));
                finish();
            }
        });


    }



    @Override
    public void onBackPressed() {
        finish();
    }
}
