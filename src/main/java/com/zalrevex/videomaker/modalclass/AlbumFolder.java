/*
 * Groups AlbumFile items under a folder name with a selected flag. It is parcelled as the name,
 * the typed file list and the flag, in that order, which the Parcel constructor reads back in the
 * same order.
 */
package com.zalrevex.videomaker.modalclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumFolder implements Parcelable {

    private String name;
    private boolean selected;
    private ArrayList<AlbumFile> files;

    protected AlbumFolder(Parcel in) {
        // The list created here is replaced by the one createTypedArrayList builds two lines
        // later.
        files = new ArrayList<>();
        name = in.readString();
        files = in.createTypedArrayList(AlbumFile.CREATOR);
        selected = in.readByte() != 0;
    }

    public AlbumFolder() {
        files = new ArrayList<>();
    }

    /**
     * Returns the folder's own list, so changes made by callers change the folder.
     */
    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public void addFile(AlbumFile photo) {
        files.add(photo);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(files);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        @Override
        public AlbumFolder createFromParcel(Parcel in) {
            return new AlbumFolder(in);
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };
}
