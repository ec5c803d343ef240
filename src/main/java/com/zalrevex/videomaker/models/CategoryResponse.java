/*
 * Wraps the category list that getCategoryStatus returns, read from the JSON key items; if the key
 * is missing, getItems returns null.
 */
package com.zalrevex.videomaker.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {

    @Expose
    @SerializedName("items")
    ArrayList<CategoryItem> items;

    public ArrayList<CategoryItem> getItems() {
        return items;
    }
}
