package com.keyboard.colorcam.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvoro.camera.editor.master.ConfigParser;
import com.velvoro.camera.editor.master.FeatureNewMarkManager;
import com.velvoro.camera.editor.master.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloadable sticker group: the pack "sticker/<zipName>/<zipName>.zip" under the content root
 * holds the stickers as 1.png .. showCount.png and is unzipped to files/Stickers/<zipName>/.
 */
public class StickerGroup extends StickerItem implements Parcelable, FeatureNewMarkManager.FeatureKey {
    public String zipName;
    public String showName;
    public int showCount;
    public boolean autoDownload;
    public boolean needDownloadApp;
    public boolean needNewVersionToUnlock;
    public boolean rateToUnlock;
    public boolean needWatchRewardVideo;
    /** 1 once the pack is on the device, else 0 (see checkDownloadState). */
    public int downloadState;

    public StickerGroup(String zipName) {
        super(zipName, "Stickers", "sticker", ".zip", ".zip", true, "Stickers");
        this.zipName = zipName;
    }

    protected StickerGroup(Parcel in) {
        this(in.readString());
        showName = in.readString();
        showCount = in.readInt();
        downloadState = in.readInt();
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        autoDownload = flags[0];
        needDownloadApp = flags[1];
        needNewVersionToUnlock = flags[2];
        rateToUnlock = flags[3];
        needWatchRewardVideo = flags[4];
    }

    /** Remote art of the group, e.g. suffix "-store.webp" (store tile) or "-detail.webp". */
    public String getResourceUrl(String suffix) {
        return ConfigParser.getRootPath() + "sticker/" + zipName + "/" + zipName + suffix;
    }

    public List<Sticker> getStickers() {
        List<Sticker> stickers = new ArrayList<>();
        for (int i = 1; i <= showCount; i++) {
            stickers.add(new Sticker(zipName, i));
        }
        return stickers;
    }

    public int checkDownloadState() {
        return isDownloaded() ? 1 : 0;
    }

    /** A group is its own group: the zip name, as for each of its stickers. */
    @Override
    public String getGroupName() {
        return zipName;
    }

    /** Key of the reward-video unlock. */
    public String getUniqueName() {
        return "sticker_" + zipName;
    }

    @Override
    public String getKey() {
        return "StickerGroup_" + zipName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipName);
        dest.writeString(showName);
        dest.writeInt(showCount);
        dest.writeInt(downloadState);
        dest.writeBooleanArray(new boolean[]{autoDownload, needDownloadApp, needNewVersionToUnlock,
                rateToUnlock, needWatchRewardVideo});
    }

    public static final Creator<StickerGroup> CREATOR = new Creator<StickerGroup>() {
        @Override
        public StickerGroup createFromParcel(Parcel in) {
            return new StickerGroup(in);
        }

        @Override
        public StickerGroup[] newArray(int size) {
            return new StickerGroup[size];
        }
    };
}
