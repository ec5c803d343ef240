package com.zalrevex.videomaker.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.zalrevex.videomaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders and files of the maker screens. The app folder (external storage / app name) holds the
 * saved videos, the watermark and the unzipped template folders; downloads, renders and crops go
 * to folders under the app's external files dir. Each getter creates its folder.
 */
public class MediaUtils {

    /**
     * The folder my creations lists, with no trailing separator.
     */
    public static String getAppFolderPath(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The folder template zips are unzipped into, one folder per data name, with a trailing
     * separator. It is the app folder, so the watermark saved there is found here.
     */
    public static String getDataRootDir(Context context) {
        return getAppFolderPath(context) + File.separator;
    }

    // Zips are downloaded here, apart from the data root where they are unzipped into a folder of
    // the same name. Trailing separator.
    public static String getDownloadDir(Context context) {
        return getWorkDir(context, "download") + File.separator;
    }

    // Renders go here. No trailing separator.
    public static String getTempDirPath(Context context) {
        return getWorkDir(context, "temp");
    }

    // Trailing separator.
    public static String getCropDirectory(Context context) {
        return getWorkDir(context, "crop") + File.separator;
    }

    // Trailing separator.
    public static String getOutputDirectory(Context context) {
        return getWorkDir(context, "output") + File.separator;
    }

    // A new .mp4 path in the temp folder.
    public static String createOutputPath(Context context) {
        return getTempDirPath(context) + File.separator + getUniqueFileName() + ".mp4";
    }

    // The current time in milliseconds.
    public static String getUniqueFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The data name without its extension: "42.zip" gives "42".
     */
    public static String getFolderName(String dataName) {
        int dot = dataName.lastIndexOf('.');
        return dot > 0 ? dataName.substring(0, dot) : dataName;
    }

    public static void copyFile(String sourcePath, String destPath) throws IOException {
        InputStream in = new FileInputStream(sourcePath);
        try {
            OutputStream out = new FileOutputStream(destPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void scanMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
    }

    /**
     * {width, height} as stored in the file; {0, 0} when they can't be read.
     */
    public static int[] getVideoDimensions(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new int[] {width, height};
        } catch (Exception e) {
            Log.e("MediaUtils", Log.getStackTraceString(e));
            return new int[] {0, 0};
        } finally {
            release(retriever);
        }
    }

    /**
     * In milliseconds; 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e("MediaUtils", Log.getStackTraceString(e));
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static String getWorkDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Log.e("MediaUtils", Log.getStackTraceString(e));
        }
    }
}
