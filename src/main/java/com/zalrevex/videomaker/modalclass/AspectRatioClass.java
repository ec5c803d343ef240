package com.zalrevex.videomaker.modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "aspect" object of one image entry in a template's config: the crop ratio x:y.
 */
public class AspectRatioClass {

    @SerializedName("x")
    @Expose
    int x;
    @SerializedName("y")
    @Expose
    int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
