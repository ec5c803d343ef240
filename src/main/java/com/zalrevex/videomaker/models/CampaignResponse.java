/*
 * Gson maps the JSON array under the key DATA into promo items; if the key is absent, getData
 * returns null.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CampaignResponse {

    @Expose
    @SerializedName("DATA")
    ArrayList<PromoItem> data;

    public ArrayList<PromoItem> getData() {
        return data;
    }
}
