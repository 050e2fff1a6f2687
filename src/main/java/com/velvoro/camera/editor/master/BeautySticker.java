/*
 * Describes one beauty sticker in the editor and links it to its BeautyStickerAsset. The
 * three-argument constructor derives the preview key and asset name from the sticker id and
 * creates the asset. The group/key and no-argument constructors only record keys and a sourceType
 * and leave resource null, so isResourceReady needs the first constructor. Face points are filled
 * by loadFacePoints and read back by index.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Point;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeautySticker implements FeatureNewMarkManager.FeatureKey {

    public BeautyStickerAsset resource;
    private String stickerId;
    public String category;
    public boolean isSpecial;
    public boolean isHotSticker = false;
    public String previewKey;
    public String stickerKey;
    public String groupKey;
    public int sourceType;
    private Map<Integer, Point> facePoints = new HashMap<>();
    private static final List<String> BUILTIN_PREVIEW_NAMES = Arrays.asList(
            "abs_man_preview_01", "abs_man_preview_02",
            "abs_woman_preview_01", "abs_woman_preview_02",
            "chests_preview_01", "chests_preview_02",
            "iris_preview_20", "iris_preview_21",
            "eye_lash_preview_00", "eye_lash_preview_01",
            "eyebrow_preview_01", "eyebrow_preview_02",
            "eye_shadow_preview_00", "eye_shadow_preview_01");

    @Override
    public String getKey() {
        // With the two-argument or no-argument constructor, category and stickerId are null, so
        // the key becomes "BeautySticker_null_null".
        return "BeautySticker_" + category + "_" + stickerId;
    }

    public boolean isPresetPreview() {
        // True only when previewKey is in the built-in preview list; isSpecialSticker also counts
        // hot stickers.
        return BUILTIN_PREVIEW_NAMES.contains(previewKey);
    }

    public boolean isSpecialSticker() {
        return isPresetPreview() || isHotSticker;
    }

    public boolean isResourceReady() {
        return resource.isDownloaded();
    }

    public BeautySticker(String category, String stickerId, boolean isIris) {
        this.category = category;
        this.stickerId = stickerId;

        // stickerId must contain an underscore followed by an integer, or substring throws for
        // index -1 or parseInt throws. Example: "iris_20" gives preId "iris" and previewKey
        // "iris_preview_20"; "eye_lash_01" gives "eye_lash_preview_01".
        int index = stickerId.lastIndexOf("_");
        String preId = stickerId.substring(0, index);
        String prePart = stickerId.substring(index);
        previewKey = preId + "_preview" + prePart;

        int num = Integer.parseInt(stickerId.substring(index + 1));
        if (isIris) {
            // Iris assets use double the sticker number, padded to two digits: 3 becomes "06", so
            // "iris_20" maps to asset "iris_40".
            num = num * 2;
            String newAssetName = String.format("%02d", num);
            newAssetName = preId + "_" + newAssetName;
            resource = new BeautyStickerAsset(newAssetName, category,
                    TextUtils.equals(this.category, "iris"));
        } else {
            resource = new BeautyStickerAsset(stickerId, category);
        }

        sourceType = 103;
    }

    public static String getResourceDir() {
        return ConfigParser.getRootPath() + "edit" + File.separator;
    }

    public BeautySticker(String groupKey, String stickerKey) {
        sourceType = 102;
        this.groupKey = groupKey;
        this.stickerKey = stickerKey;
    }

    public BeautySticker() {
        sourceType = 101;
    }

    /**
     * Each value must be two integers written as "x,y" and each key an integer string, or valueOf
     * throws; a repeated index replaces the earlier point, and getFacePoint returns null for an
     * index never loaded.
     */
    public void loadFacePoints(Map<String, String> points) {
        for (Map.Entry<String, String> entry : points.entrySet()) {
            Point point = new Point();
            point.x = Integer.valueOf(entry.getValue().split(",")[0]);
            point.y = Integer.valueOf(entry.getValue().split(",")[1]);
            facePoints.put(Integer.valueOf(entry.getKey()), point);
        }
    }

    public Point getFacePoint(int index) {
        return facePoints.get(index);
    }
}
