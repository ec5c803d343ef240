/*
 * Lets the user pick album media to fill the slots of a video template, then hands the picks to
 * the video maker. onCreate unwraps the template, builds both lists and fills the album spinner;
 * LoadImageDataTask then reads one crop ratio and one duration per slot from the template's data
 * folder. A grid tap goes to onMediaSelected, which for images opens a uCrop screen sized to the
 * next slot, and onActivityResult passes the cropped path to onImagePicked, which appends it to
 * paths. When paths reaches the size of aspectRatio the video maker starts, while single-image
 * mode instead returns the first crop to the caller.
 */
package com.zalrevex.videomaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.MainActivity;
import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.adapter.ImageSelectAdapter;
import com.zalrevex.videomaker.adapter.ImageSelectionAdapter;
import com.zalrevex.videomaker.modalclass.AlbumFile;
import com.zalrevex.videomaker.modalclass.AlbumFolder;
import com.zalrevex.videomaker.modalclass.AspectRatioClass;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.swipe.OnItemSwipeListener;
import com.zalrevex.videomaker.utils.AlbumLoader;
import com.zalrevex.videomaker.utils.BaseMakerActivity;
import com.zalrevex.videomaker.utils.FileUtils;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MediaUtils;
import com.zalrevex.videomaker.utils.MyApplication;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SvChooseImageActivity extends BaseMakerActivity implements OnItemSwipeListener {

    CardView doneButtonCardView;
    TextView imageCountTextView;
    RecyclerView imageListRecyclerView;
    RecyclerView imageSelectionRecyclerView;
    LinearLayout selectImagesLinearLayout;
    Spinner spinnerAlbum;

    MyApplication app;
    Handler handler = new Handler();

    ArrayList<AlbumFolder> albumFolders = new ArrayList<>();
    ImageSelectAdapter imageAdapter;
    ImageSelectionAdapter selectionAdapter;

    TemplateClass template;
    /**
     * One entry per template image that has an "aspect" object. Its size is the number of picks
     * needed, and entry i gives the crop ratio for the i-th pick.
     */
    private ArrayList<AspectRatioClass> aspectRatio = new ArrayList<>();
    JSONObject jsonObject;
    /**
     * Default 16:9 ratio used only in single-image mode, where onCreate overwrites both values
     * from intent extras, falling back to 0 when an extra is missing.
     */
    int aspectX = 16;
    int aspectY = 9;

    int type = 1;
    /**
     * Picked file paths in pick order; its size is also the index of the next slot to fill, both
     * for aspectRatio and for durations.
     */
    private ArrayList<String> paths = new ArrayList<>();
    ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    // true while an image is being cropped, blocks further picks
    boolean canKnock = false;

    public boolean isVideo = false;

    public boolean isOneImage = false;
    ArrayList<String> albumNames = new ArrayList<>();

    /**
     * The "t" value of each template image, compared in onMediaSelected against the chosen video's
     * duration divided by 1000.
     */
    private ArrayList<Float> durations = new ArrayList<>();

    @SuppressLint("WrongThread")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sv_activity_select_image);
        ButterKnife.bind(this);

        app = (MyApplication) getApplication();

        MyApplication.setTransparentStatusBar(this);

        // When the template is null, loadAlbums loads nothing and the grid and spinner stay empty.
        template = Parcels.unwrap(getIntent().getParcelableExtra(IntentKeys.effectExtra));
        isOneImage = getIntent().getBooleanExtra(IntentKeys.selectingOneImageExtra, false);
        setupRecyclerViews();
        loadAlbums();
        // Single-image mode hides the selected-images strip and skips the data task, so the crop
        // ratio comes from the aspectX/aspectY extras instead of the template file.
        if (isOneImage && !isVideo) {
            selectImagesLinearLayout.setVisibility(View.GONE);
            getIntent().getIntExtra("tapped_index", 0);
            aspectX = getIntent().getIntExtra("aspectX", 0);
            aspectY = getIntent().getIntExtra("aspectY", 0);
        } else {
            new LoadImageDataTask().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on handler so no posted work runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    // reads the aspect ratios and durations from the template's phonegap_data file
    private class LoadImageDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            String data_name = template.getData_name();
            // The data folder is the data root dir plus the folder name derived from the
            // template's data_name.
            data_name = MediaUtils.getFolderName(data_name);

            final String working_path = MediaUtils.getDataRootDir(SvChooseImageActivity.this);

            final File file = new File(working_path + data_name);
            if (file.exists()) {
                File[] array = file.listFiles();
                for (File file_in_folder : array) {
                    // Every file whose name contains phonegap_data is parsed, so several matching
                    // files would each append to the same lists.
                    if (file_in_folder.getName().contains("phonegap_data")) {

                        try {
                            jsonObject = new JSONObject(FileUtils.readFileToString(file_in_folder.getAbsolutePath()));
                            JSONArray jsonArray = jsonObject.getJSONArray("images");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject singleImage = jsonArray.getJSONObject(i);
                                // "aspect" and "t" are added independently, so index i of
                                // aspectRatio and of durations refer to the same image only when
                                // every entry has both keys.
                                if (singleImage.has("aspect")) {

                                    aspectRatio.add(new Gson().fromJson(singleImage.getJSONObject("aspect").toString(), AspectRatioClass.class));
                                }

                                if (singleImage.has("t")) {
                                    durations.add((float) singleImage.getDouble("t"));
                                }
                            }
                        } catch (Throwable ex) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(ex));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void res) {
            // The counter target is 1 in single-image mode, otherwise the number of aspect
            // entries, e.g. 5 entries shows "(0/5)".
            int length = isOneImage ? 1 : aspectRatio.size();

            imageCountTextView.setText(
                    isVideo ?
                            "Selected videos : (0/"+length+")" :
                            "Selected images : (0/"+length+")"
            );
        }
    }

    public void startCrop(Uri uri) {
        Uri destination;

        Uri source = Uri.fromFile(new File(uri.getPath()));
        if (isOneImage) {
            destination = Uri.parse(MediaUtils.getCropDirectory(SvChooseImageActivity.this) + MediaUtils.getUniqueFileName() + ".jpg");
            final UCrop uCrop = UCrop.of(source, destination);
            uCrop.withAspectRatio(aspectX, aspectY);
            uCrop.start(this);
        } else {
            // The next slot index equals the number of paths already picked, e.g. after 2 picks
            // the third crop uses aspectRatio.get(2).
            int currentPos = paths.size();
            destination = Uri.parse(MediaUtils.getCropDirectory(SvChooseImageActivity.this) + MediaUtils.getUniqueFileName() + ".jpg");
            // No crop opens when there is no ratio for the current slot.
            if (aspectRatio.size() != 0 && aspectRatio.size() > currentPos) {
                final UCrop uCrop = UCrop.of(source, destination);
                uCrop.withAspectRatio(aspectRatio.get(currentPos).getX(), aspectRatio.get(currentPos).getY());
                uCrop.start(this);
            }
        }
    }

    public void loadAlbums() {
        if (template != null) {
            // load video albums when the default media type is video
            type = MainActivity.defaultMediaType;
            if (type == MainActivity.MediaType.VIDEO.getValue()) {
                isVideo = true;
            }
            albumFolders = new AlbumLoader().loadAlbums(
                    this,
                    isVideo ? AlbumLoader.MediaType.VIDEO : AlbumLoader.MediaType.IMAGE
            );
            setupAlbumSpinner();
        }
    }

    @SuppressLint("WrongConstant")
    public void setupRecyclerViews() {

        // Album media shows in a three-column grid, while picked items show in a horizontal strip
        // below it.
        imageListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageSelectAdapter(this);
        imageListRecyclerView.setAdapter(imageAdapter);

        LinearLayoutManager hL = new LinearLayoutManager(this);
        hL.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageSelectionRecyclerView.setLayoutManager(hL);
        selectionAdapter = new ImageSelectionAdapter(this, this, isVideo);
        imageSelectionRecyclerView.setAdapter(selectionAdapter);
    }

    @SuppressLint("ResourceType")
    public void setupAlbumSpinner() {
        for (int i = 0; i < albumFolders.size(); i++) {
            albumNames.add(albumFolders.get(i).getName());
        }
        if (albumNames.size() > 0) {
            // The spinner and grid start on the first album; spinner positions match albumFolders
            // indexes because the names are appended in the same order.
            spinnerAlbum.setPrompt(albumNames.get(0));
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.sv_spinner_adapter_layout, albumNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAlbum.setAdapter(adapter);

            albumFiles = albumFolders.get(0).getFiles();
            imageAdapter.setAlbums(albumFiles);

            spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    albumFiles = albumFolders.get(index).getFiles();
                    imageAdapter.setAlbums(albumFiles);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    public void onClickBack() {
        finish();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {

    }

    public void onImagePicked(String albumFile) {
        // The file is registered with the media scanner before its path is used.
        MediaUtils.scanMediaFile(this, new File(albumFile));

        if (isOneImage) {
            Intent returnIntent = new Intent();
            // In single-image mode the first picked path goes back to the caller under
            // EXTRA_SELECTED_IMAGE and this screen closes.
            returnIntent.putExtra(SvVideoMakerActivity.EXTRA_SELECTED_IMAGE, albumFile);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            paths.add(albumFile);
            selectionAdapter.setPaths(paths);

            if (isVideo) {
                imageCountTextView.setText("Selected videos : (" + paths.size() + "/" + aspectRatio.size() + ")");
            } else {
                imageCountTextView.setText("Selected images : (" + paths.size() + "/" + aspectRatio.size() + ")");
            }

            // The maker starts as soon as the last slot is filled, e.g. a template with 3 aspect
            // entries starts right after the third crop.
            if (paths.size() == aspectRatio.size()) {
                startVideoMaker(template, paths, isVideo);
            }
        }
    }

    public void onVideoPicked(String albumFile, float mediaDuration) {

    }

    public void onMediaSelected(int position) {
        // Taps are ignored once every slot is filled (e.g. 3 of 3) or while a crop is open;
        // single-image mode always accepts them.
        if (paths.size() != aspectRatio.size() || isOneImage) {
            if (!canKnock) {
                if (isVideo) {
                    String media_path = albumFiles.get(position).getPath();
                    int[] media_dim = MediaUtils.getVideoDimensions(media_path);
                    boolean is_video_portrait = false;
                    boolean is_flag_portrait = false;

                    int width = media_dim[0];
                    int height = media_dim[1];

                    // The template counts as portrait only when its height exceeds its width, and
                    // the same test applies to the video. A square source therefore counts as
                    // landscape, and the orientations of the two must match.
                    if (template.getHeight() > template.getWidth()) {
                        is_flag_portrait = true;
                    }

                    if (height > width) {
                        is_video_portrait = true;
                    }

                    if ((is_flag_portrait && !is_video_portrait) || (!is_flag_portrait && is_video_portrait)) {
                        //show error
                        Toast.makeText(this, "Please select valid video type", Toast.LENGTH_LONG).show();
                    } else {
                        // The video's duration divided by 1000 must be at least the next slot's t
                        // value, which is read at index paths.size().
                        if (MediaUtils.getVideoDuration(media_path) / 1000 >= durations.get(paths.size())) {
                            onVideoPicked(media_path, durations.get(paths.size()));
                        } else {
                            Toast.makeText(this, "Selected video length is small\nPlease select bigger 1 than that", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Uri uri;
                    if (isOneImage) {
                        uri = Uri.fromFile(new File(albumFiles.get(position).getPath()));
                    } else {
                        // Only multi-image mode locks further taps until the crop returns.
                        canKnock = true;
                        uri = Uri.fromFile(new File(albumFiles.get(position).getPath()));
                    }
                    startCrop(uri);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful crop clears the tap lock and feeds the cropped file's path to
            // onImagePicked.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                canKnock = false;
                if (resultUri != null) {
                    onImagePicked(resultUri.getPath());
                }
            } else {
                // Any other successful result takes its path from the selectedVideoPathExtra
                // extra.
                String selectedImagePath = String.valueOf(data.getStringExtra(IntentKeys.selectedVideoPathExtra));
                onImagePicked(selectedImagePath);
            }
        }
        // A failed or cancelled result also clears the lock so the user can tap again.
        if (resultCode == UCrop.RESULT_ERROR || resultCode == RESULT_CANCELED) {
            canKnock = false;
        }
    }

    /**
     * Does nothing in single-image mode; otherwise it starts the maker only when every slot is
     * filled, else it shows a toast with the required count.
     */
    public void onClickDoneButton() {
        if (!isOneImage) {
            if (paths.size() == aspectRatio.size()) {
                startVideoMaker(template, paths, isVideo);
            } else {
                Toast.makeText(this, "Please select " + aspectRatio.size() + " images", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
