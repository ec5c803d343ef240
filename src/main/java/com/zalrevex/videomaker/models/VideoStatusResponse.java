/*
 * Wraps the video status list that getVideoStatusList returns, read from the JSON key DATA; it is
 * null if the key is missing.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoStatusResponse {

    @Expose
    @SerializedName("DATA")
    ArrayList<VideoStatus> data;

    public ArrayList<VideoStatus> getData() {
        return data;
    }
}
