/*
 * Wraps a View of any subtype in a RecyclerView.ViewHolder, keeping its type in the generic
 * parameter.
 */
package com.zalrevex.videomaker.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public GenericViewHolder(V view){
        super(view);
    }

}
