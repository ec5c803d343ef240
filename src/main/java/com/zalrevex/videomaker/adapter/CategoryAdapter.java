/*
 * Binds a list of CategoryItem entries to a RecyclerView in which entries without a name are
 * native ad slots and named entries are category tiles. getItemViewType puts each entry into type
 * 1 (tile) or type 0 (ad). onCreateViewHolder hands that type to CategoryItemView, which builds
 * the matching layout, and onBindViewHolder fills only the tiles. Tapping a tile opens
 * SvVideoStatusListActivity for that category and then asks the shared MyApplication to show an
 * interstitial ad.
 */
package com.zalrevex.videomaker.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import common.storage.helper.StorageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.activity.SvVideoStatusListActivity;
import com.zalrevex.videomaker.fragments.GenericViewHolder;
import com.zalrevex.videomaker.models.CategoryItem;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    ArrayList<CategoryItem> categories = new ArrayList<>();
    Context context;
    MyApplication app;
    /**
     * Compared against Constants.movieListType and Constants.videoStatusType on each click; with
     * any other value, tile clicks do nothing.
     */
    String type;
    StorageHelper fileCache;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categoryArrayList, MyApplication app, String type, StorageHelper fileCache) {
        this.categories = categoryArrayList;
        this.context = context;
        this.app = app;
        this.type = type;
        this.fileCache = fileCache;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    // Entries without a name are native ad slots
    @Override
    public int getItemViewType(int i) {
        return this.categories.get(i).getName() != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type arrives as i, so each holder's FrameLayout is built once as either a tile
        // or an ad. RecyclerView then reuses it only for rows of that same type.
        return new GenericViewHolder(new CategoryItemView(this, context, i));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryItemView categoryItemView = (CategoryItemView) viewHolder.itemView;
        // Ad rows get no bind call. Their ad was requested once when the view was created, so a
        // recycled ad holder keeps its earlier content.
        if (viewHolder.getItemViewType() == 1) {
            categoryItemView.bind(viewHolder, i);
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Item view whose content is fixed by the view type passed at construction; the fields that
     * belong to the other type stay null.
     */
    private class CategoryItemView extends FrameLayout {
        ImageView imageView;
        TextView titleView;
        LinearLayout nativeAdLayout;

        public CategoryItemView(CategoryAdapter categoryAdapter, Context context, int i) {
            super(context);
            // getItemViewType only produces 0 and 1, so i > 0 means a category tile.
            if (i > 0) {
                FrameLayout.inflate(context, R.layout.sv_item_category, this);
                this.imageView = (ImageView) findViewById(R.id.image_view_item_section_image);
                this.titleView = (TextView) findViewById(R.id.text_view_item_category_title);
                return;
            }
            FrameLayout.inflate(context, R.layout.sv_list_item_native_ads, this);
            this.nativeAdLayout = (LinearLayout) findViewById(R.id.mainContainer);
            this.nativeAdLayout.setVisibility(View.VISIBLE);
            TextView temp_bg = (TextView) findViewById(R.id.temp_bg);
            // The ad is requested here in the constructor, not in bind, so one request is made for
            // each ad holder created.
            CategoryAdapter.this.app.showNativeAd(null, temp_bg, context, this.nativeAdLayout);
        }

        public void bind(RecyclerView.ViewHolder holder, final int position) {
            final CategoryItem item = CategoryAdapter.this.categories.get(position);
            // DiskCacheStrategy.ALL keeps both the source image and the resized image on disk. The
            // placeholder shows until the load finishes, or stays if the load fails.
            Glide.with(CategoryAdapter.this.context).load(item.getImg())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_images).centerInside()).into(this.imageView);
            this.titleView.setText(item.getName());
            // The position is captured at bind time, and the click reads categories at that index
            // again. The list must therefore not shrink or be reordered without a rebind.
            holder.itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    try {
                        String jsonPath = CategoryAdapter.this.fileCache.getRootPath() + "/" + item.getId() + ".json";
                        CategoryItem current = CategoryAdapter.this.categories.get(position);
                        // Both known types start the same activity with the type, the category id
                        // and the name as extras. The interstitial is requested only after
                        // startActivity returns.
                        if (CategoryAdapter.this.type.equals(Constants.movieListType)) {
                            CategoryAdapter.this.context.startActivity(new Intent(CategoryAdapter.this.context, SvVideoStatusListActivity.class).putExtra("type", CategoryAdapter.this.type).putExtra("catid", current.getId()).putExtra("title", current.getName()));
                            CategoryAdapter.this.app.showInterstitial();
                        } else if (CategoryAdapter.this.type.equals(Constants.videoStatusType)) {
                            CategoryAdapter.this.context.startActivity(new Intent(CategoryAdapter.this.context, SvVideoStatusListActivity.class).putExtra("type", CategoryAdapter.this.type).putExtra("catid", current.getId()).putExtra("title", current.getName()));
                            CategoryAdapter.this.app.showInterstitial();
                        }
                    } catch (ActivityNotFoundException e) {
                        // Shown only when no activity handles the intent; other exceptions thrown
                        // by the click are not caught here.
                        Toast.makeText(CategoryAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
