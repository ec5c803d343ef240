/*
 * Stores favourite video statuses in a local SQLite database file named status.db, at schema
 * version 1. onCreate makes four tables, but the add, count, remove and get methods use only
 * favourite_video, keyed by status_id. Each of those methods opens the database, runs one
 * statement or query and closes it again, so no connection is held between calls.
 */
package com.zalrevex.videomaker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrevex.videomaker.models.VideoStatus;

import java.util.ArrayList;

public class FavouriteDbHelper extends SQLiteOpenHelper {

    public FavouriteDbHelper(Context context) {
        super(context, "status.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet; note that some tables name the id
     * column statusid and others status_id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favourite(_id INTEGER PRIMARY KEY, path TEXT, statusid TEXT, is_fav TEXT)");
        db.execSQL("CREATE TABLE status(_id INTEGER PRIMARY KEY, title TEXT, statusid TEXT, is_fav TEXT)");
        db.execSQL("CREATE TABLE favourite_image(_id INTEGER PRIMARY KEY, path TEXT, status_id TEXT, is_fav TEXT)");
        db.execSQL("CREATE TABLE favourite_video(_id INTEGER PRIMARY KEY, path TEXT, status_id TEXT, is_fav TEXT)");
    }

    /**
     * Runs only when the version passed to the constructor is higher than the one stored in the
     * file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
        db.close();
    }

    /**
     * Always returns true, ignoring the row id that insert returns. There is no unique constraint,
     * so adding the same status id twice stores two rows.
     */
    public boolean addFavourite(String path, String statusId, String isFavourite) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", path);
        contentValues.put("status_id", statusId);
        contentValues.put("is_fav", isFavourite);
        db.insert("favourite_video", null, contentValues);
        db.close();
        return true;
    }

    public int countFavourite(String statusId) {
        SQLiteDatabase db = getWritableDatabase();
        // Selects the rows stored for this status id; the result is the cursor's row count.
        Cursor cursor = db.query("favourite_video", new String[] {"status_id", "is_fav"}, "status_id" + "=?",
                new String[] {String.valueOf(statusId)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cursor.getCount();
    }

    /**
     * Deletes every row with this status id, so duplicate rows go together; returns true when at
     * least one row was removed.
     */
    public boolean removeFavourite(String statusId) {
        SQLiteDatabase db = getWritableDatabase();
        boolean isDeleted = db.delete("favourite_video", "status_id=?", new String[] {String.valueOf(statusId)}) > 0;
        db.close();
        return isDeleted;
    }

    /**
     * Fills only the id and the video link from each row; every other field of each VideoStatus
     * stays null. An empty table gives an empty list.
     */
    public ArrayList<VideoStatus> getFavouriteVideos() {
        ArrayList<VideoStatus> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM favourite_video", null);
        if (cursor.moveToFirst()) {
            do {
                VideoStatus statusModel = new VideoStatus();
                statusModel.setId(cursor.getString(cursor.getColumnIndex("status_id")));
                statusModel.setVideoLink(cursor.getString(cursor.getColumnIndex("path")));
                list.add(statusModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
}
