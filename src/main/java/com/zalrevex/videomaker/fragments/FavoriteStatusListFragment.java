/*
 * Shows the favorite video statuses read from FavouriteDbHelper in a one-column RecyclerView, or
 * an empty-state message when none load. onCreateView looks up the views, creates the store and
 * loads once. onResume reloads only when the shared Constants.reloadAfterDelete flag is 1.
 * loadFavorites turns the favorites into a list of video link strings with "ad" markers mixed in,
 * and hands that list to VideoStatusAdapter.
 */
package com.zalrevex.videomaker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.adapter.VideoStatusAdapter;
import com.zalrevex.videomaker.models.VideoStatus;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.FavouriteDbHelper;
import com.zalrevex.videomaker.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteStatusListFragment extends Fragment {

    ArrayList<VideoStatus> favorites;
    RecyclerView recyclerView;
    MyApplication app;
    FavouriteDbHelper favoriteStore;
    LinearLayout messageLayout;
    TextView errorText;
    ImageView errorImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_fragment_favorite_status_list, container, false);
        // This binds the view as its own target, not this fragment, so every field below is set by
        // findViewById instead.
        ButterKnife.bind(view);
        app = MyApplication.getInstance();
        favoriteStore = new FavouriteDbHelper(getContext());
        messageLayout = view.findViewById(R.id.msgLayout);
        errorText = view.findViewById(R.id.txtError);
        errorImage = view.findViewById(R.id.imgError);
        recyclerView = view.findViewById(R.id.rvListing);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadFavorites();
        return view;
    }

    @Override
    public void onResume() {
        // reloadAfterDelete 1 triggers a single reload. Resetting it first keeps later resumes from
        // reloading again.
        if (Constants.reloadAfterDelete == 1) {
            Constants.reloadAfterDelete = 0;
            loadFavorites();
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Used both when the query throws and when it returns nothing. It hides the grid, shows the
     * message layout with the no-data image and text, and shows a short toast.
     */
    void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        errorImage.setImageResource(R.drawable.no_data);
        errorText.setText(getResources().getString(R.string.videos) + " " +  getResources().getString(R.string.msg_status_not_found));
        messageLayout.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), getResources().getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
    }

    void loadFavorites() {
        try {
            // If this throws, showEmptyState runs but favorites keeps any list from an earlier
            // load, and the check below still decides what is shown.
            favorites = favoriteStore.getFavouriteVideos();
        } catch (Exception e) {
            showEmptyState();
            e.printStackTrace();
        }
        if (favorites != null && favorites.size() > 0) {
            // The list is reversed in place before the rows are built, so the adapter gets the
            // stored order backwards.
            Collections.reverse(favorites);
            messageLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> newFavorites = new ArrayList<>();
            // Because the counter starts at 8, it reaches 10 on the third favorite, so the first
            // marker goes before item 3. Later markers go before items 13, 23 and so on.
            int i = 8;
            for (VideoStatus favorite : favorites) {
                if (i % 10 == 0) {
                    // The literal "ad" shares the list with the video links, so this list holds
                    // two kinds of string.
                    newFavorites.add("ad");
                }
                newFavorites.add(favorite.getVideoLink());
                i++;
            }
            VideoStatusAdapter statusAdapter = new VideoStatusAdapter(getContext(), newFavorites, app);
            recyclerView.setAdapter(statusAdapter);
        } else {
            showEmptyState();
        }
    }
}
