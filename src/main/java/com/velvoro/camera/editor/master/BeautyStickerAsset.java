/*
 * Locates, checks and decodes one editor beauty-sticker image. Names in the built-in list ship in
 * the app's assets and always count as downloaded. Other images live as a .webp or .png file under
 * the files directory in edit/<category>/. The path methods override StickerItem so the category
 * appears in every path. loadBitmap tries the bundled copy first, then the downloaded .webp file.
 */
package com.velvoro.camera.editor.master;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public final class BeautyStickerAsset extends StickerItem {
    private String stickerName;
    public String category;
    /**
     * Asset names bundled with the app; isDownloaded returns true for these without checking the
     * disk.
     */
    private static final List<String> builtinAssetNames = Arrays.asList(
            "abs_man_01", "abs_man_02",
            "abs_woman_01", "abs_woman_02",
            "chests_01", "chests_02",
            "iris_40", "iris_41", "iris_42", "iris_43",
            "eye_lash_00", "eye_lash_01", "eye_lash_02", "eye_lash_03",
            "eyebrow_02", "eyebrow_04", "eye_shadow_00", "eye_shadow_01", "eye_shadow_02", "eye_shadow_03");
    /**
     * Both flags stay false unless the three-argument constructor runs, which always sets
     * useSecondFrame to true.
     */
    public boolean useSecondFrame = false;
    public boolean isIris = false;

    BeautyStickerAsset(String stickerName, String category) {
        super(stickerName, "edit", "edit",
                ".webp", ".webp",
                false, "sticker");
        this.stickerName = stickerName;
        this.category = category;
    }

    BeautyStickerAsset(String stickerName, String category, boolean isIris) {
        this(stickerName, category);
        useSecondFrame = true;
        this.isIris = isIris;
    }

    @Override
    public String getName() {
        return stickerName;
    }

    public String getCategory() {
        return category;
    }

    private boolean isBuiltin() {
        return builtinAssetNames.contains(stickerName);
    }

    @Override
    public String getSourcePath() {
        // Example: category "iris" and name "iris_40" give the root path plus
        // "edit/iris_webp/iris_40.webp".
        return BeautySticker.getResourceDir() + category + "_webp" + File.separator + stickerName + ".webp";
    }

    @Override
    public String getFilePath() {
        return getBasePath() + ".webp";
    }

    @Override
    public String getTempFilePath() {
        // The temp suffix follows the full file name, e.g. "iris_40.webp_temp.webp".
        return getFilePath() + "_temp.webp";
    }

    private String getPngPath() {
        return getBasePath() + ".png";
    }

    @Override
    public String getBasePath() {
        return AppContext.getContext().getFilesDir() + File.separator
                + "edit" + File.separator
                + category + File.separator + stickerName;
    }

    @Override
    public String getTempDirPath() {
        return getBasePath() + "_temp";
    }

    @Override
    public boolean isDownloaded() {
        if (isBuiltin()) {
            return true;
        }
        // An empty file counts as absent; either the .webp or the .png form is enough.
        return fileExists(getFilePath()) || fileExists(getPngPath());
    }

    private static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    public Bitmap loadBitmap() {
        if (isBuiltin()) {
            String assetPath = "BeautyStickers" + File.separator + category + File.separator + stickerName + ".webp";
            AssetManager manager = AppContext.getContext().getAssets();
            // If the bundled asset cannot be opened, the IOException is only printed and decoding
            // falls through to the downloaded file path.
            try (InputStream in = manager.open(assetPath)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!isDownloaded()) {
            return null;
        }

        // decodeFile returns null when the file cannot be decoded. The flag keeps an out-of-memory
        // failure from also being logged as a plain decode failure, so each failure logs once and
        // null is returned.
        boolean decodeOom = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(getFilePath());
        } catch (OutOfMemoryError e) {
            decodeOom = true;
            String message = "BeautySticker decode failed! out of memory! path:" + getFilePath();
            DebugLog.logError(new Exception(message));
        }

        if ((!decodeOom&&bitmap==null)) {
            String message = "BeautySticker decode failed! path:" + getFilePath();
            DebugLog.logError(new Exception(message));
        }
        return bitmap;
    }

    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix mx = new Matrix();
        // Scaling x by -1 flips the image left to right; createBitmap applies the matrix with
        // filtering and returns a new bitmap.
        mx.setScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
    }

    @Override
    public String getFolderName() {
        return "edit";
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }
}
