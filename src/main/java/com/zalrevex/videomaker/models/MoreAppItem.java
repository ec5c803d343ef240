/*
 * Holds one entry of the bare JSON array that getMoreApps returns. Gson fills name, image and ids
 * from matching keys and leaves absent ones null.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreAppItem {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("ids")
    String ids;

    public String getIds() {
        return ids;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
