/*
 * Binds VideoStatus entries to a RecyclerView, mixing video tiles with native ad slots that are
 * marked by a null id. The type from getItemViewType goes to the VideoListItemView constructor,
 * which inflates either the tile layout or the ad layout and requests the ad at once.
 * onBindViewHolder fills only the tiles. A tapped tile launches SvVideoStatusPlayActivity with
 * that video's link, title and id, then asks MyApplication for an interstitial.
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
import com.zalrevex.videomaker.models.VideoStatus;
import com.zalrevex.videomaker.utils.MyApplication;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<VideoStatus> videos;
    MyApplication app;
    private final Context context;

    public VideoListAdapter(Context context, ArrayList<VideoStatus> videoStatusArrayList, MyApplication app) {
        this.context = context;
        this.videos = videoStatusArrayList;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    // Entries without an id are native ad slots
    @Override
    public int getItemViewType(int i) {
        return this.videos.get(i).getId() != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type, so each created view serves only rows of that type from then on.
        return new GenericViewHolder(new VideoListItemView(this, context, i));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoListItemView videoListItemView = (VideoListItemView) viewHolder.itemView;
        // Ad rows are not rebound; a recycled ad holder keeps the ad it loaded when it was
        // created.
        if (viewHolder.getItemViewType() == 1) {
            videoListItemView.bind(viewHolder, i);
        }
    }

    private class VideoListItemView extends FrameLayout {
        ImageView thumbnailView;
        TextView titleView;
        /**
         * Set only for ad views; thumbnailView and titleView are set only for tiles.
         */
        LinearLayout adContainer;

        public VideoListItemView(VideoListAdapter videoListAdapter, Context context, int i) {
            super(context);
            // Type 1 builds a tile; every other value builds an ad slot.
            if (i == 1) {
                FrameLayout.inflate(context, R.layout.sv_item_video_status, this);
                this.thumbnailView = (ImageView) findViewById(R.id.imgThumbnail);
                titleView = (TextView) findViewById(R.id.title);
                return;
            }
            FrameLayout.inflate(context, R.layout.sv_list_item_native_ads, this);
            this.adContainer = (LinearLayout) findViewById(R.id.mainContainer);
            this.adContainer.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.temp_bg);
            // The ad request happens here, once per created ad view, rather than on each bind.
            VideoListAdapter.this.app.showNativeAd(null, textView, context, this.adContainer);
        }

        public void bind(RecyclerView.ViewHolder holder, final int position) {
            final VideoStatus video = VideoListAdapter.this.videos.get(position);
            try {
                // Any exception from starting the image load is swallowed, and the title and click
                // handler are still set.
                Glide.with(VideoListAdapter.this.context).load(video.getImageLink()).into(this.thumbnailView);
            } catch (Exception e) {
            }
            this.titleView.setText(video.getTitle());
            holder.itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Concatenating with an empty string gives the id's text form, e.g. 42
                        // becomes "42". The position sent is this row's index in videos, with ad
                        // slots counted.
                        VideoListAdapter.this.context.startActivity(new Intent(VideoListAdapter.this.context, SvVideoStatusPlayActivity.class)
                                .putExtra("videoPath", video.getVideoLink())
                                .putExtra("videotitle", video.getTitle())
                                .putExtra("videoid", "" + video.getId())
                                .putExtra("title", VideoListItemView.this.getResources().getString(R.string.activity_video_cat_title))
                                .putExtra("position", position));
                        // Requested after the activity start, and skipped if startActivity throws.
                        VideoListAdapter.this.app.showInterstitial();
                    } catch (ActivityNotFoundException e) {
                        // Only a missing target activity is caught.
                        Toast.makeText(VideoListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
