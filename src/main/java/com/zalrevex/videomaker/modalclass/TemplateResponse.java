/*
 * Wraps the API response whose "DATA" array Gson maps to the template list; getData returns null
 * when that key is absent.
 */
package com.zalrevex.videomaker.modalclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TemplateResponse {

    @SerializedName("DATA")
    @Expose
    ArrayList<TemplateClass> data;

    public ArrayList<TemplateClass> getData() {
        return data;
    }
}
