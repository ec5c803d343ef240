/*
 * Describes one video status, built either by Gson from the DATA array of VideoStatusResponse or
 * by FavouriteDbHelper through the two setters.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoStatus {

    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("imagelink")
    String imageLink;

    @Expose
    @SerializedName("videolink")
    String videoLink;

    @Expose
    @SerializedName("title")
    String title;

    public String getId() {
        return id;
    }

    /**
     * FavouriteDbHelper sets only the id and the video link, so objects read from the database
     * keep a null title and image link.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
