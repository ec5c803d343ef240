/*
 * Shows a list of video path strings as thumbnail-only tiles, with entries equal to "ad" serving
 * as native ad slots. getItemViewType marks those entries as 0 and the rest as 1.
 * VideoStatusItemView builds the matching layout from that type, and for ads it requests the ad
 * straight away. Tapping a tile opens SvVideoStatusPlayActivity with the tapped path, the whole
 * list and the position, then requests an interstitial.
 */
package com.zalrevex.videomaker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvVideoStatusPlayActivity;
import com.zalrevex.videomaker.fragments.GenericViewHolder;
import com.zalrevex.videomaker.utils.MyApplication;

import java.util.ArrayList;

public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> paths;
    MyApplication app;
    private final Context context;

    public VideoStatusAdapter(Context context, ArrayList<String> mpaths, MyApplication app) {
        this.context = context;
        this.paths = mpaths;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    // Entries equal to "ad" are native ad slots
    @Override
    public int getItemViewType(int i) {
        // The match is exact and case-sensitive, e.g. "Ad" is treated as a video path.
        return this.paths.get(i).equals("ad") ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GenericViewHolder(new VideoStatusItemView(this, context, i));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoStatusItemView videoStatusItemView = (VideoStatusItemView) viewHolder.itemView;
        // Only tiles are bound; ad views keep what they loaded when they were created.
        if (viewHolder.getItemViewType() == 1) {
            videoStatusItemView.bind(viewHolder, i);
        }
    }

    private class VideoStatusItemView extends FrameLayout {
        ImageView thumbnailView;
        LinearLayout adContainer;

        public VideoStatusItemView(VideoStatusAdapter videoStatusAdapter, Context context, int i) {
            super(context);
            // Type 1 is a tile; any other type builds an ad view.
            if (i == 1) {
                FrameLayout.inflate(context, R.layout.sv_item_video_status_notitle, this);
                this.thumbnailView = (ImageView) findViewById(R.id.imgThumbnail);
                return;
            }
            FrameLayout.inflate(context, R.layout.sv_list_item_native_ads, this);
            this.adContainer = (LinearLayout) findViewById(R.id.mainContainer);
            this.adContainer.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.temp_bg);
            VideoStatusAdapter.this.app.showNativeAd(null, textView, context, this.adContainer);
        }

        public void bind(RecyclerView.ViewHolder viewHolder, final int i) {
            try {
                // The path string itself is the thumbnail source for Glide. Exceptions from
                // starting the load are swallowed.
                Glide.with(VideoStatusAdapter.this.context).load(VideoStatusAdapter.this.paths.get(i)).into(this.thumbnailView);
            } catch (Exception e) {
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The extras carry the full paths list with its "ad" entries, and i
                        // indexes into that same list. For example, with [ad, a, b], tapping b
                        // sends position 2.
                        VideoStatusAdapter.this.context.startActivity(new Intent(VideoStatusAdapter.this.context, SvVideoStatusPlayActivity.class).putExtra("videoPath", VideoStatusAdapter.this.paths.get(i)).putExtra("dataArrayList", VideoStatusAdapter.this.paths).putExtra("title", VideoStatusItemView.this.getResources().getString(R.string.activity_video_cat_title)).putExtra("position", i));
                        // Runs only when startActivity returned without throwing.
                        VideoStatusAdapter.this.app.showInterstitial();
                    } catch (ActivityNotFoundException e) {
                        // Only a missing target activity is caught.
                        Toast.makeText(VideoStatusAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
