/*
 * Gathers the device's images or videos from the media store into album folders. loadAlbums stores
 * the activity and media type in fields, then scanMediaStore queries the matching external content
 * table. It turns each row into a file that goes both into one combined folder and into a folder
 * for its bucket name. Afterwards each folder's files are sorted and returned, with the combined
 * folder first. Because the inputs live in fields, overlapping calls on one instance share them.
 */
package com.zalrevex.videomaker.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalrevex.videomaker.R;
import com.zalrevex.videomaker.modalclass.AlbumFile;
import com.zalrevex.videomaker.modalclass.AlbumFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlbumLoader {

    /**
     * Chooses both the table that is queried and the type code stored on each file: 1 for IMAGE, 2
     * for VIDEO.
     */
    public enum MediaType {
        IMAGE,
        VIDEO
    }

    /**
     * The order here matters: scanMediaStore reads the columns by position 0 to 6, and 7 for
     * videos.
     */
    private static final String[] imageProjection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE};

    /**
     * Shares its first seven columns with imageProjection, so one read loop serves both types;
     * only the eighth, duration, is read for videos.
     */
    private static final String[] videoProjection = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION};

    /**
     * loadAlbums sets both fields before scanning; scanMediaStore reads them instead of taking
     * them as arguments.
     */
    private Activity activity;
    private MediaType mediaType;

    // Adds every media file to the "all" folder and to a folder per bucket name
    private void scanMediaStore(Map<String, AlbumFolder> albumFolderMap, AlbumFolder allMediaAlbumFolder) {
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor cursor;
        // No selection or sort order is passed, so every row of the table comes back in the
        // provider's own order; the sorting happens later, in loadAlbums.
        if (mediaType == MediaType.IMAGE) {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, null);
        } else {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
        }
        // A null cursor adds nothing, so loadAlbums then returns only the empty combined folder.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String albumName = cursor.getString(1);
                String mimeType = cursor.getString(2);
                long dateAdded = cursor.getLong(3);
                float latitude = cursor.getFloat(4);
                float longitude = cursor.getFloat(5);
                long size = cursor.getLong(6);

                AlbumFile mediaFile = new AlbumFile();
                // Code 1 marks an image and code 2 a video, matching the MediaType of this load.
                mediaFile.setMediaType(mediaType == MediaType.IMAGE ? 1 : 2);
                mediaFile.setPath(path);
                // The file is its own thumbnail.
                mediaFile.setThumbPath(path);
                mediaFile.setMimeType(mimeType);
                mediaFile.setDateAdded(dateAdded);
                mediaFile.setLatitude(latitude);
                mediaFile.setLongitude(longitude);
                mediaFile.setSize(size);
                // Only videos have a duration, in milliseconds.
                mediaFile.setDuration(mediaType == MediaType.VIDEO ? cursor.getLong(7) : 0);
                allMediaAlbumFolder.addFile(mediaFile);

                // The combined folder and the bucket folder share the same file object. A null
                // bucket name is a valid HashMap key, so such files still get a folder whose name
                // is null.
                AlbumFolder albumFolder = albumFolderMap.get(albumName);
                if (albumFolder != null) {
                    albumFolder.addFile(mediaFile);
                } else {
                    albumFolder = new AlbumFolder();
                    albumFolder.setName(albumName);
                    albumFolder.addFile(mediaFile);
                    albumFolderMap.put(albumName, albumFolder);
                }
            }
            cursor.close();
        }
    }

    /**
     * Returns the combined folder first, marked selected, followed by one folder per bucket in
     * HashMap iteration order, which is unspecified. For example, two photos in Camera and one in
     * Screenshots give three folders: the combined one with three files, then Camera and
     * Screenshots in either order.
     */
    public ArrayList<AlbumFolder> loadAlbums(Activity activity, MediaType mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
        Map<String, AlbumFolder> albumFolderMap = new HashMap<>();
        AlbumFolder allMediaAlbumFolder = new AlbumFolder();
        allMediaAlbumFolder.setSelected(true);
        allMediaAlbumFolder.setName(mediaType == MediaType.IMAGE ? activity.getString(R.string.album_all_images) : activity.getString(R.string.album_all_videos));

        scanMediaStore(albumFolderMap, allMediaAlbumFolder);

        ArrayList<AlbumFolder> albumFolders = new ArrayList<>();

        // Sorting uses AlbumFile's natural ordering, so it must implement Comparable.
        Collections.sort(allMediaAlbumFolder.getFiles());
        albumFolders.add(allMediaAlbumFolder);

        Iterator<Map.Entry<String, AlbumFolder>> iterator = albumFolderMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, AlbumFolder> albumFolderEntry = iterator.next();
            AlbumFolder albumFolder = albumFolderEntry.getValue();
            Collections.sort(albumFolder.getFiles());
            albumFolders.add(albumFolder);
        }

        return albumFolders;
    }
}
