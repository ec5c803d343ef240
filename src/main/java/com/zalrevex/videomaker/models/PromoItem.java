/*
 * Carries one campaign entry from the DATA array of CampaignResponse. Gson maps each field from
 * the JSON key in its SerializedName, so several Java names differ from the wire names, such as
 * btn_name, iconimg and pubname. Every value, including price and offer, is kept as a string and
 * never parsed. A key that is absent leaves its getter returning null.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoItem {

    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("btn_name")
    String btnName;
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("iconimg")
    String iconImg;
    @Expose
    @SerializedName("bannerimg")
    String bannerImg;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("offer")
    String offer;
    @Expose
    @SerializedName("price")
    String price;
    @Expose
    @SerializedName("pubname")
    String pubName;

    public String getTitle() {
        return title;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getMsg() {
        return msg;
    }

    public String getOffer() {
        return offer;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public String getPubName() {
        return pubName;
    }
}
