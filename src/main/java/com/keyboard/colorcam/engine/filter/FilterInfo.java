package com.keyboard.colorcam.engine.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvoro.camera.editor.master.AppContext;
import com.velvoro.camera.editor.master.FeatureNewMarkManager;
import com.velvoro.camera.editor.master.FilterAssets;

import java.io.File;

/**
 * One filter of the catalogue. type is "origin" (no filter), "lookup" (a LUT image) or "package"
 * (an effect package). Remote filters are downloaded by FeatureDownloadHelper.filterToDownloadItem
 * into files/lookupFilter/name.png or files/packageFilter/name.zip (unpacked beside it); local
 * ones ship under assets/filters/.
 */
public class FilterInfo implements Parcelable, FeatureNewMarkManager.FeatureKey {
    public String name;
    public String type;
    public String category;
    public String description;
    /** Name of the sample photo the store shows this filter on (FilterOriginal/assetName-original.webp). */
    public String assetName;
    /** Sticker package inside a "package" filter. */
    public String packageName;
    public boolean paid;
    public boolean proOnly;
    public boolean memberOnly;
    public boolean adUnlock;
    /** Locked until a reward video is watched; cleared once watched. */
    public boolean needUnlock;
    public boolean localAsset;

    public FilterInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    protected FilterInfo(Parcel in) {
        name = in.readString();
        type = in.readString();
        category = in.readString();
        description = in.readString();
        assetName = in.readString();
        packageName = in.readString();
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        paid = flags[0];
        proOnly = flags[1];
        memberOnly = flags[2];
        adUnlock = flags[3];
        needUnlock = flags[4];
        localAsset = flags[5];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(assetName);
        dest.writeString(packageName);
        dest.writeBooleanArray(new boolean[]{paid, proOnly, memberOnly, adUnlock, needUnlock, localAsset, false});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel in) {
            return new FilterInfo(in);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };

    /** New-mark key. */
    @Override
    public String getKey() {
        return "filter_" + name;
    }

    /** Key of the reward-video lock. */
    public String getUniqueName() {
        return "filter_" + name;
    }

    /** Analytics label. */
    public String getTag() {
        return category == null ? name : category + "_" + name;
    }

    public boolean isLocalAsset() {
        return localAsset || TextUtils.equals(type, "origin");
    }

    /** Directory (UIL assets:// form) of a local filter's sample originals. */
    public String getLocalDir() {
        return "assets://filters/filterOriginal/";
    }

    /**
     * The LUT image of a lookup filter or the unpacked directory of a package filter.
     */
    public String getPath() {
        if (isLocalAsset()) {
            return "file:///android_asset/filters/" + name + ".png";
        }
        String base = AppContext.getContext().getFilesDir() + File.separator;
        if (TextUtils.equals(type, "lookup")) {
            return base + "lookupFilter" + File.separator + name + ".png";
        }
        return base + "packageFilter" + File.separator + name;
    }

    public String getPreviewUrlPrefix() {
        return FilterAssets.getBaseUrl() + "FilterGroup/" + name + "/";
    }

    public String getPreviewUrl() {
        if (isLocalAsset()) {
            return "file:///android_asset/filters/filterPreview/" + name + ".webp";
        }
        return getPreviewUrlPrefix() + name + "-preview.webp";
    }

    public String getThumbnailUrl() {
        if (isLocalAsset()) {
            return getPreviewUrl();
        }
        return getPreviewUrlPrefix() + name + "-thumbnail.webp";
    }

    /** The downloaded LUT image, or the downloaded package zip. */
    public boolean isDownloaded() {
        if (isLocalAsset()) {
            return true;
        }
        File file = new File(TextUtils.equals(type, "lookup") ? getPath() : getPath() + ".zip");
        return file.exists() && file.length() > 0;
    }

    /** Needs a pro purchase or a membership. */
    public boolean isLocked() {
        return proOnly || memberOnly;
    }

    public boolean isMemberOnly() {
        return memberOnly;
    }

    /** Ready to apply: downloaded and not waiting for a reward video. */
    public boolean isAvailable() {
        return isDownloaded() && !needUnlock;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterInfo && TextUtils.equals(((FilterInfo) o).name, name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
