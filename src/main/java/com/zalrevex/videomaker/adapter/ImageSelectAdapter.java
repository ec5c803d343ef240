/*
 * Shows AlbumFile images as center-cropped Glide thumbnails and reports taps back to the hosting
 * activity. setAlbums replaces the list wholesale and redraws every row. A tap calls
 * onMediaSelected with the row's position, but only when the context is an SvChooseImageActivity.
 */
package com.zalrevex.videomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvChooseImageActivity;
import com.zalrevex.videomaker.modalclass.AlbumFile;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyViewHolder> {

    private ArrayList<AlbumFile> albums = new ArrayList<>();

    private Context context;

    public ImageSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list passed to setAlbums counts as empty here rather than failing.
        return (albums != null) ? albums.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(context)
                .load(albums.get(position).getPath())
                .apply(RequestOptions.centerCropTransform())
                .into(holder.selectedImageView);

        holder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other context, taps do nothing. The position passed is the one captured
                // when the row was bound.
                if (context instanceof SvChooseImageActivity) {
                    ((SvChooseImageActivity)context).onMediaSelected(position);
                }
            }
        });
    }

    public void setAlbums(ArrayList<AlbumFile> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_adapter_image_select, parent, false));
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedImageView;

        MyViewHolder(View view) {
            super(view);
            // Fills selectedImageView through the matching MyViewHolder binder.
            ButterKnife.bind(this, view);
        }
    }
}
