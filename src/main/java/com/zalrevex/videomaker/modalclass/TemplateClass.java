/*
 * Holds one video template as Gson maps it from the API JSON: category id, data, image and video
 * links, data name, duration, width, height, id, name and the with_watermark value. The fields are
 * package-private, so TemplateClass$$Parcelable in the same package reads and writes them
 * directly. VideoTemplateListFragment overwrites the three links and the data name from the id.
 */
package com.zalrevex.videomaker.modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateClass implements Serializable {

    @SerializedName("cat_id")
    @Expose
    String cat_id;
    @SerializedName("data_link")
    @Expose
    String data_link;
    @SerializedName("data_name")
    @Expose
    String data_name;
    @SerializedName("duration")
    @Expose
    int duration;
    @SerializedName("height")
    @Expose
    int height;
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("image_link")
    @Expose
    String image_link;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("video_link")
    @Expose
    String video_link;
    @SerializedName("width")
    @Expose
    int width;
    @SerializedName("with_watermark")
    @Expose
    int with_watermark;

    public String getCat_id() {
        return cat_id;
    }

    public String getData_link() {
        return data_link;
    }

    public String getData_name() {
        return data_name;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getName() {
        return name;
    }

    public String getVideo_link() { return video_link; }


    public int getWidth() { return width; }

    public int getWith_watermark() {
        return with_watermark;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setData_link(String data_link) {
        this.data_link = data_link;
    }

    public void setData_name(String data_name) {
        this.data_name = data_name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWith_watermark(int with_watermark) {
        this.with_watermark = with_watermark;
    }
}
