/*
 * Holds one media item's path, thumbnail path, MIME type, date added, location, duration, size,
 * name, media type and two flags, and moves them through a Parcel. Items sort newest dateAdded
 * first. Equality and hashing follow the path when it is set and fall back to object identity when
 * it is not.
 */
package com.zalrevex.videomaker.modalclass;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumFile implements Parcelable, Comparable<AlbumFile> {

    private String path;
    private String thumbPath;
    private String mimeType;
    private long dateAdded;
    private float latitude;
    private float longitude;
    private long duration;
    private long size;
    private String name;
    private int mediaType;
    private boolean checked;
    private boolean enabled;


    /**
     * Fields are read in exactly the order writeToParcel writes them, booleans as one byte each,
     * so a field added to one method must be added at the same spot in the other.
     */
    protected AlbumFile(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        mimeType = in.readString();
        dateAdded = in.readLong();
        latitude = in.readFloat();
        longitude = in.readFloat();
        duration = in.readLong();
        size = in.readLong();
        name = in.readString();
        mediaType = in.readInt();
        checked = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public AlbumFile() {
    }

    @Override
    public int compareTo(AlbumFile file2) {
        // Subtracting this item's date from the other's puts larger dateAdded first. For this=100
        // and other=250 the result is 150, so this item sorts after the other.
        long difference = file2.getDateAdded() - getDateAdded();
        // The long difference is clamped to ±Integer.MAX_VALUE so that the int cast below cannot
        // wrap and reverse the sign.
        if (difference > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (difference < -Integer.MAX_VALUE) {
            return -Integer.MAX_VALUE;
        }
        return (int) difference;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object album) {
        if (album != null && album instanceof AlbumFile) {
            String otherPath = ((AlbumFile) album).getPath();
            // Two items are equal by value only when both paths are non-null; if either is null,
            // identity equality decides.
            if (path != null && otherPath != null) {
                return path.equals(otherPath);
            }
        }
        return super.equals(album);
    }

    @Override
    public int hashCode() {
        // Hashes by path so that it agrees with equals, and uses the identity hash when the path
        // is null.
        return path != null ? path.hashCode() : super.hashCode();
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeInt(mediaType);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };
}
