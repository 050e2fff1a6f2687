/*
 * Models one sticker image by its group name and index, from which every path and key is derived:
 * the id "group_index", the remote png under the content root and a local base path under the
 * app's files directory. Only those two fields go into a Parcel, and the constructor rebuilds
 * everything else when it is read back, so the reads in CREATOR must keep the order of
 * writeToParcel.
 */
package com.keyboard.colorcam.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.velvoro.camera.editor.master.AppContext;
import com.velvoro.camera.editor.master.ConfigParser;
import com.velvoro.camera.editor.master.StickerItem;

import java.io.File;

/**
 * One sticker of a group: the image <index>.png. It lands in the group's unzipped folder, whether
 * the whole group or this sticker alone ("sticker/<group>/<index>.png") was downloaded.
 */
public class Sticker extends StickerItem implements Parcelable {
    /**
     * Repeats the name handed to the superclass, e.g. group "cute" and index 3 give "cute_3".
     */
    public final String id;
    public final String groupName;
    private final int index;

    public Sticker(String groupName, int index) {
        super(groupName + "_" + index, "Sticker", "sticker", ".png", ".png", false, "Sticker");
        this.id = groupName + "_" + index;
        this.groupName = groupName;
        this.index = index;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getSourcePath() {
        // The source is the remote png itself, the same URL as the icon.
        return getIconUrl();
    }

    @Override
    public String getBasePath() {
        return AppContext.getContext().getFilesDir() + File.separator + "Stickers" + File.separator
                + groupName + File.separator + index;
    }

    public String getIconUrl() {
        return ConfigParser.getRootPath() + "sticker/" + groupName + "/" + index + ".png";
    }

    /** The downloaded image, or null when it is not on the device. */
    public Bitmap loadBitmap() {
        // decodeFile can still yield null when the file on the device cannot be decoded.
        return isDownloaded() ? BitmapFactory.decodeFile(getFilePath()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two values are written, and the reads below must come in this same order.
        dest.writeString(groupName);
        dest.writeInt(index);
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the string is read before the int, as they
            // were written.
            return new Sticker(in.readString(), in.readInt());
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
