/*
 * Lists the chosen image paths as thumbnails that can be reordered by drag, and, outside the
 * chooser screen, tapped to select an image in SvVideoMakerActivity. setPaths swaps in a new list,
 * and onItemMove swaps two entries as a drag moves a row. When long-press drag is off, a long
 * press passes the holder to the swipe listener. MyViewHolder implements TouchViewHolder so that a
 * row is tinted while it is held and cleared afterwards.
 */
package com.zalrevex.videomaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvChooseImageActivity;
import com.zalrevex.videomaker.activity.SvVideoMakerActivity;
import com.zalrevex.videomaker.swipe.OnItemMoveListener;
import com.zalrevex.videomaker.swipe.OnItemSwipeListener;
import com.zalrevex.videomaker.swipe.TouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> implements OnItemMoveListener {

    private ArrayList<String> paths = new ArrayList<>();

    private Context context;
    private final OnItemSwipeListener listener;
    /**
     * When false, a long press on the image hands the row to listener.onItemSwiped.
     */
    private boolean longPressDrag = false;

    public ImageSelectionAdapter(Context context, OnItemSwipeListener listener, Boolean longPressDrag) {
        this.context = context;
        this.longPressDrag = longPressDrag;

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (paths != null) ? paths.size() : 0;
    }

    /**
     * Each bind gives Glide a new time-based signature, which is a new cache key, so the image is
     * loaded again instead of coming from cache. The WrongConstant suppression covers the literal
     * 8 passed to setVisibility below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ((RequestBuilder) Glide.with(context)
                .load(paths.get(position))
                .apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))).into(holder.selectedImageView);

        final String path = paths.get(position);
        if (context instanceof SvChooseImageActivity) {
            // 8 is View.GONE. On the chooser screen the selection overlay is hidden, and no click
            // handlers are attached.
            holder.selectImageLayout.setVisibility(8);
            return;
        }

        holder.selectImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at click time because onItemMove reorders paths without
                // rebinding rows; with duplicate paths, indexOf returns the first match. Outside
                // SvChooseImageActivity, the context must be an SvVideoMakerActivity, or the cast
                // throws.
                int index = paths.indexOf(path);
                ((SvVideoMakerActivity) context).selectImageAt(index);
            }
        });

        if(!longPressDrag) {
            holder.selectedImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemSwiped(holder);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the backing list, animates the move and returns true to accept
        // it.
        Collections.swap(paths, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_image_selection_adapter_layout, parent, false));
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements TouchViewHolder {
        FrameLayout selectImageLayout;
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent color, which clears the tint set by onItemSelected.
            itemView.setBackgroundColor(0);
        }
    }
}
