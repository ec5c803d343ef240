/*
 * Fills a RecyclerView list from TemplateClass entries. Each entry with a non-null id shows as a
 * coloured card with a thumbnail and title, and each entry with a null id shows as a native ad
 * row. getItemViewType picks the type, onCreateViewHolder builds a TemplateItemView for that type,
 * and onBindViewHolder fills only template cards. Tapping a thumbnail opens SvVideoPlayActivity
 * with the template, then shows an interstitial through the shared MyApplication.
 */
package com.zalrevex.videomaker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvVideoPlayActivity;
import com.zalrevex.videomaker.fragments.GenericViewHolder;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MyApplication;

import java.util.ArrayList;

import org.parceler.Parcels;

public class VideoTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Seven card colours, cycled by position in bind.
     */
    String[] colors = {"#c7243f", "#fac419", "#b31df2"
            , "#4439db", "#2baad9", "#f57f20", "#ed1fc4"};

    private final Context context;
    ArrayList<TemplateClass> templates;
    /**
     * Shared application object: it supplies the native ad for ad rows and the interstitial after
     * a thumbnail tap.
     */
    MyApplication app;

    public VideoTemplateAdapter(Context context, ArrayList<TemplateClass> templates, MyApplication app) {
        this.context = context;
        this.templates = templates;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a template card and type 0 is an ad row; the TemplateItemView constructor and
        // onBindViewHolder both branch on these same two values.
        if (templates.get(position).getId() != null) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type picks the layout inside TemplateItemView; GenericViewHolder only wraps it,
        // so onBindViewHolder gets the view back through itemView.
        return new GenericViewHolder<>(new TemplateItemView(this, context, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateItemView view = (TemplateItemView) holder.itemView;

        // Ad rows are never bound: their content is requested once in the constructor, and a
        // recycled ad row keeps whatever was loaded then.
        if (holder.getItemViewType() == 1)
            view.bind(holder,position);
    }

    /**
     * Row view whose fields depend on the type it was built with: thumbnail, title and card are
     * set only for type 1 and container only for type 0, so bind must run only on type 1 views.
     */
    private class TemplateItemView extends FrameLayout {

        ImageView thumbnail;
        TextView title;
        CardView card;

        LinearLayout  container;

        public TemplateItemView(VideoTemplateAdapter videoTemplateAdapter, final Context context, int i) {
            super(context);

            if (i == 1) {
                FrameLayout.inflate(context, R.layout.sv_item_video_maker, this);
                thumbnail = findViewById(R.id.imgThumbnail);
                title = findViewById(R.id.title);
                card = findViewById(R.id.cv_adap_cardView);
            } else {
                FrameLayout.inflate(context, R.layout.sv_list_item_native_ads, this);
                container = findViewById(R.id.mainContainer);
                container.setVisibility(View.VISIBLE);
                TextView tv_bg = findViewById(R.id.temp_bg);
                // The ad is requested as soon as the row is created, with this row's container as
                // its target.
                app.showNativeAd(null, tv_bg, context, container);
            }
        }

        public void bind(RecyclerView.ViewHolder holder, final int position) {
            final TemplateClass template = templates.get(position);


            try {
                // Exceptions thrown while starting the image load are swallowed, so the title and
                // colour below are still set.
                Glide.with(context).load(template.getImage_link()).into(thumbnail);
            } catch (Exception exception) {
            }
            title.setText(template.getName());

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The template travels as a Parceler-wrapped extra, and the saved-path
                        // extra is sent as an empty string.
                        context.startActivity(new Intent(context, SvVideoPlayActivity.class).putExtra(IntentKeys.effectExtra, Parcels.wrap(template)).putExtra(IntentKeys.savedFilePathExtra, ""));
                        // The interstitial is shown only if startActivity returned without
                        // throwing.
                        app.showInterstitial();
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

           // Colours repeat every seven rows: position 9 gives 9 % 7 = 2, the third colour.
           int i= position % colors.length;
            String color = colors[i];
            card.setCardBackgroundColor(Color.parseColor(color));
        }


    }


}
