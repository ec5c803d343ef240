/*
 * Robolectric tests for the video-making path: previewing and downloading a template, choosing and
 * cropping photos, rendering, saving and leaving, and keeping renders to one at a time. Photos and
 * crops are single-colour JPEGs. Rendered files are checked with the host's ffprobe and ffmpeg
 * through run(), and pixel() reads which colour fills a frame, so the image order is read from the
 * video itself. makerIntent, unzippedTemplate and addPhoto set up the state the app expects.
 * settle() and Phone.idleUntil move the main looper along, settle() so that debounced buttons
 * accept the next click.
 */
package com.zalrevex.videomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalrevex.videomaker.activity.*;
import com.zalrevex.videomaker.modalclass.TemplateClass;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.IntentKeys;
import com.zalrevex.videomaker.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Preview and download a template, choose images, make the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerJobsTest {

    /**
     * Opaque ARGB values; pixel() can return only these three or 0.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00;

    /** Home, "Video Maker", a template of the grid, then "create". */
    @Test
    public void previewAndDownloadTemplate() throws Exception {
        Phone.startServer();
        Activity home = Phone.launchHome();
        // Must precede opening the preview, or the player would ask before streaming.
        onWifi();
        home.findViewById(R.id.btnvideomaker).performClick();
        Activity tabs = Phone.start(Phone.next(home, SvAllCategoryTabActivity.class));
        // Polls up to 10000 for the template grid to show at least one cell.
        Phone.idleUntil(() -> {
            // a phone draws its next frame unasked, and the frame runs the layouts put off to it
            tabs.getWindow().getDecorView().invalidate();
            RecyclerView grid = tabs.findViewById(R.id.rvListing);
            return grid != null && grid.getChildCount() > 0;
        }, 10000);
        ((RecyclerView) tabs.findViewById(R.id.rvListing)).getChildAt(0).findViewById(R.id.imgThumbnail).performClick();
        Intent preview = Phone.next(tabs, SvVideoPlayActivity.class);
        // The template travels to the preview as a Parceler-wrapped extra.
        TemplateClass template = Parcels.unwrap(preview.getParcelableExtra(IntentKeys.effectExtra));
        Activity play = Phone.start(preview);
        JzvdStd player = play.findViewById(R.id.jz_videoplayer);
        Phone.idleUntil(() -> player.jzDataSource != null, 10000);
        assertEquals(template.getVideo_link(), player.jzDataSource.getCurrentUrl());
        // The player has the template's video link and is still preparing it, not yet playing.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        play.findViewById(R.id.create_button).performClick();
        // Without storage permission, create only shows a toast.
        assertEquals(play.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download unzips into the data root followed by the template id.
        File folder = new File(MediaUtils.getDataRootDir(play) + template.getId());
        // Attempt 0 cancels the download dialog, attempt 1 lets it finish.
        for (int attempt = 0; attempt < 2; attempt++) {
            settle();
            play.findViewById(R.id.create_button).performClick();
            Dialog dialog = dialog(R.id.tv_effect_name);
            assertTrue(dialog.isShowing());
            assertEquals(template.getName(), ((TextView) dialog.findViewById(R.id.tv_effect_name)).getText().toString());
            if (attempt == 0) { // cancel: the dialog closes, nothing is unzipped nor opened
                dialog.findViewById(R.id.bt_cancel).performClick();
                assertFalse(dialog.isShowing());
                // Gives a cancelled download a real second on its background thread, so the checks
                // below would catch late files.
                Thread.sleep(1000);
                settle();
                assertFalse(folder.exists());
                assertNull(Phone.next(play, SvChooseImageActivity.class));
            }
        }
        // The download and unzip finish off the main thread; waits up to 20000 for the chooser
        // intent.
        Phone.idleUntil(() -> shadowOf(play).peekNextStartedActivity() != null, 20000);
        Intent chooser = Phone.next(play, SvChooseImageActivity.class);
        assertEquals(template.getId(), ((TemplateClass) Parcels.unwrap(chooser.getParcelableExtra(IntentKeys.effectExtra))).getId());
        // Both files must be present in the unzipped template folder.
        assertTrue(new File(folder, "phonegap_data.json").exists() && new File(folder, "frame.png").exists());
        assertFalse(dialog(R.id.tv_effect_name).isShowing());
    }

    /** The chooser of template 101 (two 9:16 slots) with three photos in two albums. */
    @Test
    public void chooseImages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Template 101 has two slots with a 9:16 ratio.
        TemplateClass template = unzippedTemplate("101");
        // Two photos in DCIM/Camera and one in Pictures give two albums.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(addPhoto("DCIM/Camera/", "a.jpg", RED),
                addPhoto("DCIM/Camera/", "b.jpg", BLUE), addPhoto("Pictures/", "c.jpg", GREEN)));
        Activity chooser = Phone.start(new Intent(app, SvChooseImageActivity.class)
                .putExtra(IntentKeys.effectExtra, Parcels.wrap(template)).putExtra(IntentKeys.selectingOneImageExtra, false));
        TextView count = chooser.findViewById(R.id.tv_selected_image_count);
        RecyclerView grid = chooser.findViewById(R.id.rv_image_list);
        Phone.idleUntil(() -> count.getText().toString().equals("Selected images : (0/2)") && grid.getChildCount() == 3, 5000);

        Spinner albums = chooser.findViewById(R.id.sp_album_name);
        // Three spinner entries: "all images" first, then the two albums.
        assertEquals(3, albums.getCount());
        assertEquals(app.getString(R.string.album_all_images), albums.getItemAtPosition(0));
        // The order of the two albums is not fixed; picking Pictures must narrow the grid to its
        // one photo.
        albums.setSelection(albums.getItemAtPosition(1).equals("Pictures") ? 1 : 2);
        Phone.idleUntil(() -> grid.getAdapter().getItemCount() == 1, 5000);
        albums.setSelection(0);
        Phone.idleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3, 5000);

        chooser.findViewById(R.id.cv_done).performClick();
        // Done with no photos chosen only shows a toast naming the slot count.
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());

        ArrayList<String> crops = new ArrayList<>();
        // Each tap asks uCrop for a 9:16 crop of one of the photos; crop() answers with a red
        // image.
        for (int slot = 0; slot < 2; slot++) {
            grid.getChildAt(slot).findViewById(R.id.iv_selected).performClick();
            Intent crop = Phone.next(chooser, UCropActivity.class);
            assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
            assertEquals(16f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
            assertTrue(photos.contains(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()));
            crops.add(crop(chooser, crop, RED));
            settle();
        }
        assertEquals("Selected images : (2/2)", count.getText().toString());
        // Once both slots are filled, the chooser opens the maker with the crop paths in the order
        // they were made.
        Intent maker = Phone.next(chooser, SvVideoMakerActivity.class);
        assertEquals(crops, Parcels.unwrap(maker.getParcelableExtra(IntentKeys.imageArrayExtra)));
        assertEquals("101", ((TemplateClass) Parcels.unwrap(maker.getParcelableExtra(IntentKeys.effectExtra))).getId());
    }

    /** Template 101 (watermark, music), red and blue; drag, red slot to green, apply, save, back. */
    @Test
    public void makeVideo() throws Exception {
        Activity maker = Phone.start(makerIntent());
        File first = awaitRender(maker, null);
        // The frame at 0.5 s must be red and the one at 2.5 s blue, i.e. the images in strip
        // order.
        assertArrayEquals(new int[] {RED, BLUE}, new int[] {pixel(first, 0.5), pixel(first, 2.5)});

        // drag the first image past the second
        RecyclerView strip = maker.findViewById(R.id.rv_imageselection);
        View item = strip.getChildAt(0);
        // A down event in the middle of the first item, then the long click, start the drag; the
        // moves and the up go to x = 2.5 item widths.
        touch(strip, MotionEvent.ACTION_DOWN, item.getWidth() / 2f);
        item.findViewById(R.id.iv_selected).performLongClick();
        settle();
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            touch(strip, action, item.getWidth() * 2.5f);
        }
        settle();

        // replace slot 1 (now the red one): choose one photo, crop it
        addPhoto("DCIM/", "g.jpg", GREEN);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_image_select).performClick();
        Intent choose = Phone.next(maker, SvChooseImageActivity.class);
        // The maker asks the chooser for one image with a height ratio of 16.
        assertEquals(16, choose.getIntExtra("aspectY", 0));
        Activity chooser = Phone.start(choose);
        RecyclerView grid = chooser.findViewById(R.id.rv_image_list);
        Phone.idleUntil(() -> grid.getChildCount() == 1, 5000);
        grid.getChildAt(0).findViewById(R.id.iv_selected).performClick();
        crop(chooser, Phone.next(chooser, UCropActivity.class), GREEN);
        // In one-image mode the chooser finishes itself once the crop returns.
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result to the maker as the answer to its request; this makes "apply"
        // visible.
        shadowOf(maker).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(View.VISIBLE, maker.findViewById(R.id.cv_apply_change).getVisibility());

        settle();
        maker.findViewById(R.id.cv_apply_change).performClick();
        assertTrue(dialog(R.id.circleProgView).isShowing());
        // Passing first makes the wait go on until the player shows a different file.
        File second = awaitRender(maker, first);
        // After the drag the blue image comes first and green replaces red in slot 1.
        assertArrayEquals(new int[] {BLUE, GREEN}, new int[] {pixel(second, 0.5), pixel(second, 2.5)});

        settle();
        long size = second.length();
        maker.findViewById(R.id.cv_save).performClick();
        // Saving moves the render into the app folder with a "magic_" prefix: same length, and the
        // temp file is gone.
        File saved = new File(MediaUtils.getAppFolderPath(maker), "magic_" + second.getName());
        assertEquals(size, saved.length());
        assertFalse(second.exists());
        assertEquals(saved.getPath(), Phone.next(maker, SvVideoStatusPlayActivity.class).getStringExtra("videoPath"));

        // Back asks for confirmation: cancel keeps the maker open, yes finishes it.
        for (int button : new int[] {R.id.bt_cancel, R.id.bt_yes}) {
            settle();
            maker.onBackPressed();
            assertTrue(dialog(R.id.bt_yes).isShowing());
            dialog(R.id.bt_yes).findViewById(button).performClick();
            assertEquals(button == R.id.bt_yes, maker.isFinishing());
        }
    }

    /** A cropped image shows "apply"; a render that then fails keeps the last video, and no "save". */
    @Test
    public void failedRenderKeepsTheLastVideo() throws Exception {
        SvVideoMakerActivity maker = (SvVideoMakerActivity) Phone.start(makerIntent());
        File first = awaitRender(maker, null);
        File broken = new File(MediaUtils.getCropDirectory(maker), "broken.jpg");
        // A zero-byte JPEG, so the render started by "apply" fails.
        Files.write(broken.toPath(), new byte[0]);
        // Delivers the crop result directly, as uCrop would.
        maker.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(broken)));
        assertEquals(View.VISIBLE, maker.findViewById(R.id.cv_apply_change).getVisibility());

        settle();
        maker.findViewById(R.id.cv_apply_change).performClick();
        Dialog progress = dialog(R.id.circleProgView);
        Phone.idleUntil(() -> !progress.isShowing(), 60000);
        // The player still holds the first render and "save" stays hidden.
        assertEquals(first.getPath(), ((JzvdStd) maker.findViewById(R.id.jz_videoplayer)).jzDataSource.getCurrentUrl());
        assertEquals(View.GONE, maker.findViewById(R.id.cv_save).getVisibility());
    }

    /** Lines from ffmpeg with no time; a maker opened while another renders is refused; leaving stops a render. */
    @Test
    public void oneRenderAtATime() throws Exception {
        Intent intent = makerIntent();
        // Built through a controller so the test can later pause, stop and destroy it itself.
        ActivityController<SvVideoMakerActivity> first = Robolectric.buildActivity(SvVideoMakerActivity.class, intent).setup();
        awaitRender(first.get(), null);
        // an output with no streams reports "time=-577014:32:22.77"
        first.get().executeFFmpeg(new String[] {"-f", "lavfi", "-i", "anullsrc", "-t", "1", "-f", "ffmetadata", "-y",
                MediaUtils.getTempDirPath(first.get()) + "tags.txt"});
        Phone.idleUntil(() -> !ffmpegRunning(), 10000);
        settle();

        // -re reads at native speed, so ten seconds of silence keep ffmpeg busy for real time
        // while a second maker opens.
        first.get().executeFFmpeg(new String[] {"-re", "-f", "lavfi", "-i", "anullsrc", "-t", "10", "-f", "null", "-"});
        Phone.start(intent);
        // The second maker must refuse with a toast and show no progress dialog.
        Phone.idleUntil(() -> "Failed to create video".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(dialog(R.id.circleProgView).isShowing());
        // Tearing down the first maker must stop ffmpeg well within its ten seconds.
        first.pause().stop().destroy();
        Phone.idleUntil(() -> !ffmpegRunning(), 5000);
    }

    /** The maker on template 101 with a red and a blue image, as the chooser opens it. */
    static Intent makerIntent() throws Exception {
        Phone.startServer();
        Activity home = Phone.launchHome(); // saves the watermark
        String crops = MediaUtils.getCropDirectory(home);
        // Same extras as the chooser sends, with mediaTypeExtra false.
        return new Intent(home, SvVideoMakerActivity.class)
                .putExtra(IntentKeys.effectExtra, Parcels.wrap(unzippedTemplate("101")))
                .putExtra(IntentKeys.imageArrayExtra, Parcels.wrap(new ArrayList<>(Arrays.asList(
                        jpeg(new File(crops, "1.jpg"), RED), jpeg(new File(crops, "2.jpg"), BLUE)))))
                .putExtra(IntentKeys.mediaTypeExtra, Parcels.wrap(Boolean.FALSE));
    }

    /** The ffmpeg wrapper's thread is alive: it runs a command until ffmpeg ends and it has called back. */
    static boolean ffmpegRunning() {
        // Looks for any live thread named "ffmpeg" in the JVM.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("ffmpeg"));
    }

    /** Waits for a render with its progress dialog, then for the player; returns the new mp4. */
    static File awaitRender(Activity maker, File previous) throws Exception {
        JzvdStd player = maker.findViewById(R.id.jz_videoplayer);
        // dialog() returns null until a dialog holding the progress view has been shown.
        Phone.idleUntil(() -> dialog(R.id.circleProgView) != null, 20000); // shown
        Dialog progress = dialog(R.id.circleProgView);
        // Done when the dialog is closed and the player has a source that differs from previous
        // (any source when previous is null).
        Phone.idleUntil(() -> !progress.isShowing() && player.jzDataSource != null
                && (previous == null || !player.jzDataSource.getCurrentUrl().equals(previous.getPath())), 60000);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.cv_save).getVisibility());
        File video = new File((String) player.jzDataSource.getCurrentUrl());
        // ffprobe prints "width,height" of the first video stream; renders must be 540 by 960, a
        // 9:16 frame.
        assertEquals("540,960", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", video.getPath()).trim());
        return video;
    }

    /** The colour amid the frame at that second: RED, GREEN, BLUE or 0 for none of them. */
    static int pixel(File video, double second) throws Exception {
        // One frame at that second, the 2x2 crop from the centre, as raw rgb24: 12 bytes, of which
        // the first three are read.
        String rgb = run("ffmpeg", "-v", "error", "-ss", "" + second, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int color = 0xff000000;
        for (int i = 0; i < 3; i++) {
            // Each channel becomes 0xff above 200, 0 below 50, else 0x80; e.g. bytes 250,10,30
            // give 0xffff0000, RED, while any 0x80 channel matches no colour and yields 0.
            color |= (rgb.charAt(i) > 200 ? 0xff : rgb.charAt(i) < 50 ? 0 : 0x80) << (16 - 8 * i);
        }
        return color == RED || color == GREEN || color == BLUE ? color : 0;
    }

    static String run(String... command) throws Exception {
        // Only stdout is captured; stderr goes to the test's own output.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Output is read before waitFor, so a full pipe cannot block the process.
        byte[] out = ByteStreams.toByteArray(process.getInputStream());
        assertEquals(0, process.waitFor());
        // ISO-8859-1 maps each byte to one char from 0 to 255, which pixel() relies on.
        return new String(out, "ISO-8859-1");
    }

    static void touch(RecyclerView view, int action, float x) {
        // Times are 0 and y is the vertical middle of the strip; only the action and x vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    /** Plays uCrop's part: writes the cropped image where it is asked to and answers as uCrop does. */
    static String crop(Activity from, Intent cropIntent, int color) throws Exception {
        Uri output = cropIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes the image at uCrop's output path, then delivers the same result intent uCrop
        // returns.
        jpeg(new File(output.getPath()), color);
        shadowOf(from).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return output.getPath();
    }

    static String jpeg(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // 90 by 160 pixels is 9:16, matching the template slots, at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A photo in the media store, as a camera leaves it: a row (folder, name) and its file. */
    static String addPhoto(String folder, String name, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(Images.Media.RELATIVE_PATH, folder);
        values.put(Images.Media.DISPLAY_NAME, name);
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts the row, then reads its DATA column to learn the file path the media store
        // assigned.
        try (Cursor row = resolver.query(resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[] {Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            // The JPEG is written at that path, so the row and the file agree.
            return jpeg(new File(row.getString(0)), color);
        }
    }

    /** A template of the stand-in server's list, its zip's files where the download unzips them. */
    static TemplateClass unzippedTemplate(String id) throws Exception {
        File data = new File("stubs/host/data");
        TemplateClass found = null;
        // The list file is picked by the id's first character, e.g. "101" reads videomaker/1.json;
        // its "DATA" string is a JSON array parsed by Gson.
        for (TemplateClass template : new Gson().fromJson(new JSONObject(new String(Files.readAllBytes(new File(data,
                "videomaker/" + id.charAt(0) + ".json").toPath()), "UTF-8")).getString("DATA"), TemplateClass[].class)) {
            // The last template with the id wins; null if none has it.
            found = template.getId().equals(id) ? template : found;
        }
        File folder = new File(MediaUtils.getDataRootDir(RuntimeEnvironment.getApplication()) + id);
        folder.mkdirs();
        for (File file : new File(data, "templates/" + id).listFiles()) {
            // Files.copy without options fails when the target exists, so each id can be unzipped
            // only once per test.
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        return found;
    }

    /** The last dialog shown that holds the view. */
    static Dialog dialog(int viewId) {
        Dialog found = null;
        // Dialogs are scanned in the order they were shown, so the last one holding the view is
        // returned; null if none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.findViewById(viewId) != null ? dialog : found;
        }
        return found;
    }

    /** Runs the main looper through a second of the clock: debounced buttons, delayed resets. */
    static void settle() {
        // Advances the main looper's clock by one second and runs everything due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The phone is on Wi-Fi (the player asks before streaming over a mobile network). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network of type Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
