/*
 * Supplies rows of promoted apps to a list widget from a list of MoreAppItem entries, in one of
 * two looks chosen by the constructor's type. Each row shows the item's image loaded by Glide. In
 * the banner look, the row also shows the app's name, and both the row and its install button open
 * the app's store page through openStore.
 */
package com.zalrevex.videomaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.models.MoreAppItem;

import java.util.ArrayList;

public class AdBannerAdapter extends BaseAdapter {
    Context context;
    ArrayList<MoreAppItem> ads;
    private LayoutInflater inflater;
    /**
     * 1 selects the banner layout with a name and an install button; any other value selects the
     * small icon-only layout.
     */
    int adType = 0;
    /**
     * Shared by all rows and overwritten on every getView call, so it only points at the views of
     * the row built most recently.
     */
    ImageView appIconView;
    TextView titleView;

    public AdBannerAdapter(Context context, ArrayList<MoreAppItem> moreApps, int type) {
        this.context = context;
        this.ads = moreApps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adType = type;
    }

    /**
     * Fires a VIEW intent whose URL ends with the given package name, and returns 0 afterwards.
     * The call is not wrapped in a try, so a device with no handler for the intent throws
     * ActivityNotFoundException out of the click.
     */
    public int openStore(String packageName) {
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=" + packageName)));
        return 0;
    }

    public int getCount() {
        return this.ads.size();
    }

    public Object getItem(int i) {
        return this.ads.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so an id does not stay with its item when the list
        // changes.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        final MoreAppItem item = this.ads.get(i);
        // A banner row is inflated on every call, so its title and click targets are this item's; a
        // small row is recycled, as it holds only the icon.
        if (view == null || adType == 1) {
            if (adType == 1) {
                rowView = inflater.inflate(R.layout.sv_item_ad_banner, null);
                titleView = (TextView) rowView.findViewById(R.id.appNameText);
                titleView.setText(item.getName());

                rowView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        openStore(item.getIds());
                    }
                });

                ((Button) rowView.findViewById(R.id.install_btn)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        openStore(item.getIds());
                    }
                });
            } else {
                rowView = inflater.inflate(R.layout.sv_item_ad_small, null);
            }
        } else {
            rowView = view;
        }
        // Looked up on both fresh and recycled rows, since both layouts carry an imgApp view.
        appIconView = (ImageView) rowView.findViewById(R.id.imgApp);

        Glide.with(this.context).load(item.getImage()).into(appIconView);
        System.gc();
        return rowView;
    }
}
