/*
 * Lists one category's video templates in a two-column grid. onCreate reads the category id from
 * the arguments that newInstance builds, and onCreateView sets up the grid and calls
 * loadTemplates. loadTemplates shows the cached JSON file for the category while PrefsHelper
 * reports it unexpired. Otherwise fetchTemplates calls the API, writes the JSON to that same file,
 * records expiry and passes the JSON on. showTemplates parses and shuffles the templates, rebuilds
 * each one's links from its id, inserts blank entries and sets the adapter. Each failure path only
 * hides the progress bar.
 */
package com.zalrevex.videomaker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import common.storage.helper.StorageHelper;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.adapter.VideoTemplateAdapter;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.modalclass.TemplateResponse;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitFactory;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.MyApplication;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class VideoTemplateListFragment extends Fragment {

    RecyclerView rvListing;
    ProgressBar progress;

    MyApplication app;
    PrefsHelper templateDownloader;

    private String categoryId;
    ArrayList<TemplateClass> templates;
    StorageHelper storage;
    APIService apiService;

    /**
     * Fragments must be created through this factory, because onCreate calls getArguments()
     * without a null check.
     */
    public static VideoTemplateListFragment newInstance(String categoryId, String catTemplateType) {

        VideoTemplateListFragment fragment = new VideoTemplateListFragment();

        Bundle args = new Bundle();
        args.putString("CATEGORY_ID", categoryId);
        args.putString("CATEGORY_TYPE", catTemplateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_activity_video_template_fragment, container, false);
        // This fills rvListing and progress through VideoTemplateListFragment_ViewBinding, and it
        // must run before rvListing is used below.
        ButterKnife.bind(this, view);
        app = (MyApplication) getActivity().getApplication();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // every seventh item spans both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 6 gives (6+1)%7 == 0, so it spans both columns, and so do 13 and 20.
                // These are exactly where showTemplates puts its blank entries: six templates at
                // 0–5, a blank at 6, templates at 7–12, a blank at 13.
                if ((position + 1) % 7 == 0)
                    return 2;
                else
                    return 1;
            }
        });
        rvListing.setLayoutManager(gridLayoutManager);
        rvListing.setItemAnimator(new DefaultItemAnimator());

        templates = new ArrayList<>();
        loadTemplates();
        return view;
    }

    void showTemplates(String json) {

        // Gson writes "null" for a null list and "[]" for an empty one, so empty results from the
        // cache or the network end in hideProgress.
        if (json != null && !json.equals("null") && json.length() != 0 && !json.equals("[]")) {
            try {
                // The JSONArray round trip rejects text that is not a JSON array before Gson maps
                // it. On failure, templates keeps its earlier value: the response list or the
                // empty list from onCreateView.
                JSONArray templateList = new JSONArray(json);
                Type templateType = new TypeToken<ArrayList<TemplateClass>>() {
                }.getType();
                Gson gson = new Gson();
                templates = gson.fromJson(templateList.toString(), templateType);
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
            }

            // The order is shuffled again on each load, whether the data came from the cache or
            // the network.
            Collections.shuffle(templates);

            if (templates != null && templates.size() > 0) {
                progress.setVisibility(View.GONE);

                ArrayList<TemplateClass> newTemplate = new ArrayList<>();
                // The counter starts at 1, so a blank entry follows the 6th, 12th, 18th template
                // and so on.
                int effect_number = 1;
                for (TemplateClass template : templates) {
                    // Links sent by the server are replaced here. Every asset URL is built from
                    // the id: id "42" gives videoMakerBaseUrl + "42.zip", "42.jpg" and "42.mp4", and
                    // data name "42.zip".
                    template.setData_link(Constants.videoMakerBaseUrl + template.getId() + ".zip");
                    template.setData_name(template.getId() + ".zip");
                    template.setImage_link(Constants.videoMakerBaseUrl + template.getId() + ".jpg");
                    template.setVideo_link(Constants.videoMakerBaseUrl + template.getId() + ".mp4");
                    newTemplate.add(template);

                    // an empty entry after every sixth template
                    if (effect_number % 6 == 0) {
                        // The blank TemplateClass has null strings and zero ints.
                        newTemplate.add(new TemplateClass());
                    }
                    effect_number++;
                }
                VideoTemplateAdapter templateAdapter = new VideoTemplateAdapter(getActivity(), newTemplate, app);
                rvListing.setAdapter(templateAdapter);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields set here survive them.
        setRetainInstance(true);
        // Throws if the fragment was created without arguments.
        categoryId = getArguments().getString("CATEGORY_ID");
        getArguments().getString("CATEGORY_TYPE");
        storage = new StorageHelper(getContext());
        templateDownloader = new PrefsHelper(getContext());
    }

    public void fetchTemplates() {
        // A new service is built on each fetch, using the base URL from Constants.
        apiService = RetrofitFactory.createService(APIService.class, Constants.baseUrl);

        Call<TemplateResponse> callBack = apiService.getVideoMakerList(categoryId, "", "");

        callBack.enqueue(new Callback<TemplateResponse>() {
            @Override
            public void onResponse(Call<TemplateResponse> call, Response<TemplateResponse> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // This is replaced again when showTemplates parses the JSON written just
                    // below.
                    templates = response.body().getData();
                    String templateList = gson.toJson(response.body().getData());
                    // This is the same path loadTemplates reads. For category "5" it is the root
                    // path plus "/5.json".
                    String directory = storage.getRootPath() + "/" + categoryId + ".json";
                    // An empty list serialises to "[]" and is still cached and marked.
                    // loadTemplates rejects "[]", so the next load fetches again.
                    if (templateList != null && !templateList.equals("null")) {
                        storage.createFile(directory, templateList);
                        templateDownloader.saveExpiry(categoryId, 1.0F);
                    }
                    showTemplates(templateList);
                } else
                    hideProgress();
            }

            @Override
            public void onFailure(Call<TemplateResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    void loadTemplates() {
        String directory = storage.getRootPath() + "/" + categoryId + ".json";
        // The cache is used only when PrefsHelper says the category has not expired and the file
        // exists with non-empty, non-"[]" content. Every other case falls through to the network.
        if (!templateDownloader.isExpired(categoryId) && storage.isFileExist(directory)) {
            String templates = storage.readTextFile(directory);
            if (templates != null && !templates.equals("null") && templates.length() > 0 && !templates.equals("[]")) {
                showTemplates(templates);
                return;
            }
        }

        fetchTemplates();
    }

    void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
