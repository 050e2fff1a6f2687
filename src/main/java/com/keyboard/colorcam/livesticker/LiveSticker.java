package com.keyboard.colorcam.livesticker;

import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvoro.camera.editor.master.AppContext;
import com.velvoro.camera.editor.master.ConfigParser;
import com.velvoro.camera.editor.master.FeatureNewMarkManager;
import com.velvoro.camera.editor.master.LiveStickerPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * One live sticker (a face-tracked effect pack). Its pack is the LiveStickerPackage of the same
 * name; its art lives beside the pack under the content root.
 */
public class LiveSticker implements Parcelable, FeatureNewMarkManager.FeatureKey {
    /** Folder under assets holding packs shipped with the app ("name.zip"). */
    private static final String ASSET_DIR = "liveStickers";

    public String name;
    public String groupName;
    public String showName;
    public boolean autoDownload;
    public boolean needNewVersionToUnlock;
    public boolean rateToUnlock;
    public boolean rewardVideoToUnlock;
    /** Locked by the daily recommendation until its reward video is watched. */
    public boolean needUnlock;
    public boolean hidden;

    public LiveSticker(String name) {
        this.name = name;
    }

    protected LiveSticker(Parcel in) {
        name = in.readString();
        groupName = in.readString();
        showName = in.readString();
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        autoDownload = flags[0];
        needNewVersionToUnlock = flags[1];
        rateToUnlock = flags[2];
        rewardVideoToUnlock = flags[3];
        needUnlock = flags[4];
        hidden = flags[5];
    }

    /** Copies the packs shipped in assets into the download folder, so they count as downloaded. */
    public static void preload() {
        AssetManager assets = AppContext.getContext().getAssets();
        try {
            String[] files = assets.list(ASSET_DIR);
            if (files == null) {
                return;
            }
            for (String file : files) {
                LiveStickerPackage pack = new LiveStickerPackage(file.replace(".zip", ""), null);
                File target = new File(pack.getFilePath());
                if (target.exists()) {
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = assets.open(ASSET_DIR + "/" + file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    target.delete();
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** True for a sticker whose pack ships with the app. */
    public boolean isLocal() {
        try {
            String[] files = AppContext.getContext().getAssets().list(ASSET_DIR);
            return files != null && Arrays.asList(files).contains(name + ".zip");
        } catch (IOException e) {
            return false;
        }
    }

    /** Remote art beside the pack, e.g. suffix "_preview.png". */
    public String getResourceUrl(String suffix) {
        return ConfigParser.getRootPath() + "livesticker/" + name + "/" + name + suffix;
    }

    /** The downloaded pack that the sticker filter loads. */
    public String getFilterData() {
        return new LiveStickerPackage(name, groupName).getFilePath();
    }

    public boolean isDownloaded() {
        return new LiveStickerPackage(name, groupName).isDownloaded();
    }

    /** Downloaded and not waiting for the daily-recommendation unlock. */
    public boolean isAvailable() {
        return isDownloaded() && !needUnlock;
    }

    public boolean isRewardVideoToUnlock() {
        return rewardVideoToUnlock;
    }

    /** Key of the reward-video unlock. */
    public String getUniqueName() {
        return "livesticker_" + name;
    }

    @Override
    public String getKey() {
        return "LiveSticker_" + name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LiveSticker && TextUtils.equals(((LiveSticker) obj).name, name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(groupName);
        dest.writeString(showName);
        dest.writeBooleanArray(new boolean[]{autoDownload, needNewVersionToUnlock, rateToUnlock,
                rewardVideoToUnlock, needUnlock, hidden});
    }

    public static final Creator<LiveSticker> CREATOR = new Creator<LiveSticker>() {
        @Override
        public LiveSticker createFromParcel(Parcel in) {
            return new LiveSticker(in);
        }

        @Override
        public LiveSticker[] newArray(int size) {
            return new LiveSticker[size];
        }
    };
}
