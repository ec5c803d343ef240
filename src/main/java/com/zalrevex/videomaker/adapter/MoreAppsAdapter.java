/*
 * Lists promoted apps, with each row showing an icon loaded by Glide and the app's name, and opens
 * the app's store page when the row is tapped. onBindViewHolder wires the click to openApp with
 * the bound position. openApp builds a VIEW intent from that item's ids value.
 */
package com.zalrevex.videomaker.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.models.MoreAppItem;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
    ArrayList<MoreAppItem> apps = new ArrayList<>();
    Context context;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppItem> appItemArrayList) {
        this.apps = appItemArrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        // For a recycled holder, the new Glide load into the same ImageView replaces the earlier
        // request for it.
        Glide.with(context).load(this.apps.get(position).getImage()).into(holder.iconView);
        holder.nameView.setText(this.apps.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openApp(position);
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_item_ad_more_app_page, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Catches only ActivityNotFoundException and reports it with a long toast. The captured
     * position must still be valid in apps when the click fires.
     */
    @SuppressLint("WrongConstant")
    public void openApp(int position) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=" + apps.get(position).getIds())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the icon and name views found once per inflated row, so binding needs no lookups.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;

        AppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.imgApp);
            this.nameView = (TextView) view.findViewById(R.id.txtAppName);
        }
    }
}
