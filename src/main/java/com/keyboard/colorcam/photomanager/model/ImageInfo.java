package com.keyboard.colorcam.photomanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One photo of the device as the photo manager sees it: file, size and time, the clarity and the
 * three colour pHashes the service computes, and the similar group and ordering it assigns.
 * Crosses the binder as a Parcelable; two records are equal when they name the same file.
 */
public class ImageInfo implements Parcelable {
    /** Value of clarity and of the pHashes before they are computed. */
    public static final long INVALID = -1L;

    public String imagePath;
    public long imageSize;
    public long dateModified;
    public long clarity = INVALID;
    public long pHash0 = INVALID;
    public long pHash1 = INVALID;
    public long pHash2 = INVALID;
    public int group;
    public int index;
    public int position;

    public ImageInfo(long imageSize, long dateModified, String imagePath) {
        this.imageSize = imageSize;
        this.dateModified = dateModified;
        this.imagePath = imagePath;
    }

    protected ImageInfo(Parcel in) {
        imagePath = in.readString();
        imageSize = in.readLong();
        dateModified = in.readLong();
        clarity = in.readLong();
        pHash0 = in.readLong();
        pHash1 = in.readLong();
        pHash2 = in.readLong();
        group = in.readInt();
        index = in.readInt();
        position = in.readInt();
    }

    public boolean isClarityInvalid() {
        return clarity < 0;
    }

    public boolean isPHashInvalid() {
        return pHash0 == INVALID || pHash1 == INVALID || pHash2 == INVALID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeLong(imageSize);
        dest.writeLong(dateModified);
        dest.writeLong(clarity);
        dest.writeLong(pHash0);
        dest.writeLong(pHash1);
        dest.writeLong(pHash2);
        dest.writeInt(group);
        dest.writeInt(index);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageInfo && Objects.equals(imagePath, ((ImageInfo) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    @Override
    public String toString() {
        return "ImageInfo{" + imagePath + ", size=" + imageSize + ", clarity=" + clarity + ", group=" + group + "}";
    }
}
