/*
 * Bottom-sheet dialog that makes sure one video exists as <videoId>.mp4 in a folder named after
 * the app on external storage, then shares it. newInstance stores link, video id and share target
 * as arguments, onCreate reads them, onCreateView binds the views, and onViewCreated starts a
 * circular reveal and calls downloadOrShare. A file already on disk goes straight to shareVideo.
 * Otherwise downloadFile fetches it with Retrofit, streams it to disk in an AsyncTask while
 * updating the progress text and bar, and calls shareVideo once the file is complete. shareVideo
 * scans the file into the media store, then dismisses the dialog and sends the file to a fixed app
 * or a chooser.
 */
package com.zalrevex.videomaker.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.models.Download;
import com.zalrevex.videomaker.retrolib.APIService;
import com.zalrevex.videomaker.retrolib.RetrofitClient;
import com.zalrevex.videomaker.utils.NetworkUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadDialogVideoFragment extends BottomSheetDialogFragment {


    /**
     * These view fields are assigned by DownloadDialogVideoFragment_ViewBinding from the inflated
     * layout and stay null until onCreateView has run.
     */
    RelativeLayout layoutProgress;
    CardView cardDownload;
    ImageView scene;

    TextView txtSize, txtTotalSize;
    ProgressBar splash_screen_progress_bar;

    private String link, videoId;
    /**
     * Sizes in megabytes (bytes / 1024²). The download thread writes them for each chunk, and the
     * progress runnable it posts reads them.
     */
    private double downloadedMb,totalSizeMb;
    /**
     * Whole megabytes, truncated by the int cast.
     */
    private int totalMb;
    /**
     * Share destination taken from the INDEX argument; shareVideo reads it to choose the receiving
     * app.
     */
    private int shareTarget;
    private Call<ResponseBody> downloadCall;


    /**
     * Built from RetrofitClient when the fragment instance is created; downloadFile uses it for
     * the streaming request.
     */
    private final APIService apiService = RetrofitClient.getRetrofit().create(APIService.class);


    /**
     * Used by the fragment framework. onCreate reads getArguments() directly, so an instance must
     * carry the arguments that newInstance sets.
     */
    public DownloadDialogVideoFragment() {
    }

    /**
     * Keys must match those read in onCreate(Bundle). INDEX values 1, 2 and 4 share to fixed packages;
     * any other value opens the generic chooser.
     */
    public static DownloadDialogVideoFragment newInstance(String link, String videoId, int index) {
        DownloadDialogVideoFragment fragment = new DownloadDialogVideoFragment();
        Bundle args = new Bundle();
        args.putString("LINK", link);
        args.putString("VIDEOID", videoId);
        args.putInt("INDEX",index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Decides between sharing and downloading by checking whether the video file is already in the
     * app folder; the folder is created first if it is missing.
     */
    private void downloadOrShare(String link, String videoId) {

                File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                if (!dir.exists()) dir.mkdirs();

                // Any existing file with this name counts as saved, whatever its size.
                if (new File(dir, videoId + ".mp4").exists()) {
                    shareVideo();
                } else {
                    downloadFile(link, videoId, getActivity());
                }

    }


    /**
     * Posting to the view delays the animation until after layout, when the card's position and
     * size are known.
     */
    private void animateCardReveal(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                View cont = cardDownload;

                // The origin sits a quarter of the card's right edge across and top plus bottom
                // down: with right 800, top 0 and bottom 400 this gives cx 200 and cy 400.
                int cx = cont.getRight() / 4;
                int cy = cont.getTop() + cont.getBottom();

                // get the final radius for the clipping circle
                float finalRadius = (float) Math.hypot(Math.max(cx, cont.getWidth() - cx), Math.max(cy, cont.getHeight() - cy));

                // The radius is the distance from the origin to the farthest corner, so the circle
                // ends up covering the card: for an 800×400 card with origin (200, 400) it is
                // hypot(600, 400) ≈ 721.
                Animator animator = ViewAnimationUtils.createCircularReveal(cont, cx, cy, 0.0F, finalRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the bound views exist for the animation and for the progress
        // updates.
        animateCardReveal(view);
        downloadOrShare(link, videoId);

    }


    /*
     * DOWNLOAD FILE
     * */

    public void downloadFile(final String link, final String fileName, final Context context) {
        // With no network nothing happens: no request is made, no message is shown and the dialog
        // stays open.
        if (NetworkUtils.isNetworkAvailable()) {
            downloadCall = apiService.downloadFileByUrl(link);
            downloadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                    // A non-successful response is ignored in the same way: no file is written and
                    // nothing is shared.
                    if (response.isSuccessful()) {

                        // Copying runs in an AsyncTask so that reading the body and writing the
                        // file stay off the main thread; progress updates reach the views through
                        // runOnUiThread.
                        new AsyncTask<Void, Integer, Void>() {

                            @Override
                            protected Void doInBackground(Void... p1) {

                                // Bytes read so far, kept as a double so the percentage and
                                // megabyte values below keep their fractions.
                                double count = 0.0;

                                // bytes of data per reading from inputStream
                                byte data[] = new byte[4096];

                                // sets the dialog to non cancellable
                                setCancelable(false);

                                // gets the total bytes of the files
                                long total = response.body().contentLength();

                                // creates a bufferedInputStream(io wrapper) to read efficiently from inputStream
                                InputStream input = new BufferedInputStream(response.body().byteStream(), 8192);

                                // creates the download directory if it is missing
                                File path = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                if (!path.exists()) {
                                    path.mkdirs();
                                }

                                // creates the actual file
                                File file = new File(path, fileName + ".mp4");

                                // creates an outputStream to write the byte of buffer to the file
                                OutputStream output = null;
                                try {
                                    output = new FileOutputStream(file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // With no file to write to, nothing is downloaded or shared.
                                    response.body().close();
                                    dismiss();
                                    return null;
                                }

                                double x = 0.0;
                                try {

                                    // reads the response in chunks until the end of the stream
                                    while ((x = input.read(data)) != -1) {
                                        // Worked numbers for a 10,485,760-byte body after
                                        // 2,621,440 bytes: totalMb 10, i = round(2.5) = 3,
                                        // progress 25, downloadedMb 2.50 and totalSizeMb 10.00,
                                        // shown as "Processing 2.50/10.00MB" and "25 %".
                                        count += x;
                                        totalMb = (int) (total / Math.pow(1024, 2));
                                        int i = (int) Math.round(count / Math.pow(1024, 2));
                                        int progress = (int) ((count * 100) / total);
                                        downloadedMb = (count / Math.pow(1024, 2));
                                        totalSizeMb = (total / Math.pow(1024, 2));
                                        final int finalProgress = progress;

                                        final Download download = new Download();
                                        download.setTotalFileSize(totalMb);
                                        download.setCurrentFileSize(i);
                                        download.setProgress(progress);

                                        // An update is posted for every chunk, so a 10 MB body
                                        // read in 4096-byte pieces posts at least 2,560 of them.
                                        // Each runnable reads downloadedMb and totalSizeMb when it
                                        // runs, not when it was posted.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtTotalSize.setText("Processing "+ String.format("%.2f", downloadedMb) + "/" + String.format("%.2f", totalSizeMb) + "MB");
                                                txtSize.setText(String.valueOf(finalProgress)+" %");
                                                splash_screen_progress_bar.setVisibility(View.VISIBLE);
                                                splash_screen_progress_bar.setProgress(finalProgress);
                                            }
                                        });
                                        // The chunk is written after its progress is posted, with
                                        // x as the length because a read can return fewer bytes
                                        // than the buffer holds.
                                        output.write(data, 0, (int) x);


                                    }
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                    // A cut-off file is not kept: later opens would take it as
                                    // saved and share it.
                                    file.delete();
                                    dismiss();
                                }

                                // Runs after the loop whether it ended at end of stream or by an
                                // IOException. Sharing follows only if the whole file was read
                                // and flush and both closes succeed.
                                try {
                                    output.flush();
                                    output.close();
                                    input.close();
                                    if (file.exists()) {
                                        shareVideo();
                                    }
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }

                                return null;
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                super.onProgressUpdate(values);
                                publishProgress(values[0]);
                            }
                        }.execute();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Failures are only logged; the dialog shows no message and stays as it is.
                    throwable.printStackTrace();
                }
            });
        }

    }

    @SuppressLint("WrongConstant")
    private void shareVideo() {
        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        File dir = new File(path);
        final File videoFile = new File(dir, videoId + ".mp4");
        // Every share step runs in the scan-completed callback, after the file has been added to
        // the media store; toasts from that callback are posted through runOnUiThread.
        MediaScannerConnection.scanFile(getActivity(),
                new String[]{videoFile.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Ready to share", Toast.LENGTH_SHORT).show();
                            }
                        });

                        String shareBody = "" + getResources().getString(R.string.app_name_title);
                        // The authority string must match the FileProvider declared for the app,
                        // and the file must lie under a path that provider exposes, or no content
                        // URI is returned.
                        Uri screenshotUri = FileProvider.getUriForFile(getActivity(), "com.zalrevex.videomaker.provider", videoFile);

                        // Targets 1, 2 and 4 send the same SEND intent to fixed packages. Any
                        // other value, including 0 when INDEX was never set, opens a chooser
                        // titled "Share Video Status".
                        if (shareTarget==1) {
                            try {
                                // The dialog is dismissed before the intent starts, so it closes
                                // even when the target app is missing and the toast below is
                                // shown.
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setPackage("com.whatsapp");
                                intent.setType("video/*");
                                // Lets the receiver read the content URI. Only this branch sets it.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra("android.intent.extra.SUBJECT", "Status App");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", screenshotUri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else if (shareTarget==2) {
                            try {
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setPackage("com.instagram.android");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Status App");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", screenshotUri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        else if (shareTarget==4) {
                            try {
                                dismiss();
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setPackage("com.facebook.katana");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Status App");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", screenshotUri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        else {
                            try {

                                dismiss();

                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.SUBJECT", "Status App");
                                intent.putExtra("android.intent.extra.TEXT", shareBody);
                                intent.putExtra("android.intent.extra.STREAM", screenshotUri);
                                startActivity(Intent.createChooser(intent, "Share Video Status"));
                            } catch (ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }


                    }
                });

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // onResume() sets portrait again. The null check covers a fragment with no attached
            // activity.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Fills the background ImageView bound in onCreateView; any loading exception is
            // swallowed, so the dialog still opens.
            Glide.with(getActivity()).load(R.drawable.side_nav_bar).apply(new RequestOptions().centerCrop()).into(scene);
        } catch (Exception e) {
        }

    }


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        // Reads the three values newInstance stored; getInt returns 0 for a missing INDEX.
        link = getArguments().getString("LINK");
        videoId = getArguments().getString("VIDEOID");
        shareTarget=getArguments().getInt("INDEX");



    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies the layout parameters of the root
        // view of sv_fragment_download_video.
        View rootView = inflater.inflate(R.layout.sv_fragment_download_video, null);
        // Assigns the six view fields listed in DownloadDialogVideoFragment_ViewBinding; every
        // later use of those fields depends on this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
