/*
 * Holds a tab's name, its display name and its ordered stickers, and parcels them with the
 * stickers as a typed list. The sticker list can be appended to one item or many at a time, or
 * replaced whole. getKey gives the group's new-mark key, and getBaseUrl builds art addresses from
 * the config root path.
 */
package com.keyboard.colorcam.livesticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvoro.camera.editor.master.ConfigParser;
import com.velvoro.camera.editor.master.FeatureNewMarkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One live-sticker tab ("hot", "new", "my" or a configured group) with its stickers.
 */
public class LiveStickerGroup implements Parcelable, FeatureNewMarkManager.FeatureKey {
    public String name;
    public String showName;
    /**
     * addSticker and addStickers change this list in place, while setStickers puts a new list in
     * its place.
     */
    public List<LiveSticker> stickers = new ArrayList<>();

    public LiveStickerGroup(String name) {
        this.name = name;
    }

    protected LiveStickerGroup(Parcel in) {
        name = in.readString();
        showName = in.readString();
        // createTypedArrayList builds a new list, which replaces the default empty one.
        stickers = in.createTypedArrayList(LiveSticker.CREATOR);
    }

    /** Root of the live-sticker art: a tab image is this + group name + "-tab.png". */
    public static String getBaseUrl() {
        return ConfigParser.getRootPath() + "livesticker/";
    }

    public void addSticker(LiveSticker sticker) {
        stickers.add(sticker);
    }

    public void addStickers(List<LiveSticker> list) {
        stickers.addAll(list);
    }

    public void setStickers(List<LiveSticker> list) {
        // The given list is copied, so later changes to the caller's list do not reach this group.
        stickers = new ArrayList<>(list);
    }

    @Override
    public String getKey() {
        // For example, a group named "hot" has the key "LiveStickerGroup_hot".
        return "LiveStickerGroup_" + name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(showName);
        // The stickers are written last, to match the read order in the Parcel constructor.
        dest.writeTypedList(stickers);
    }

    public static final Creator<LiveStickerGroup> CREATOR = new Creator<LiveStickerGroup>() {
        @Override
        public LiveStickerGroup createFromParcel(Parcel in) {
            return new LiveStickerGroup(in);
        }

        @Override
        public LiveStickerGroup[] newArray(int size) {
            return new LiveStickerGroup[size];
        }
    };
}
