package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images shipped in assets.
 */
public final class AssetUtil {

    private AssetUtil() {
    }

    /**
     * null when the asset is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
