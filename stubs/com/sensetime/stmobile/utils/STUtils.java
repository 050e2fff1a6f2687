package com.sensetime.stmobile.utils;

import android.graphics.Bitmap;

/**
 * Stand-in for the SenseTime SDK's image helpers: packs a bitmap as BGR bytes, row by row.
 */
public final class STUtils {
    private STUtils() {
    }

    public static byte[] getBGRFromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            bgr[i * 3] = (byte) (pixels[i] & 0xff);
            bgr[i * 3 + 1] = (byte) ((pixels[i] >> 8) & 0xff);
            bgr[i * 3 + 2] = (byte) ((pixels[i] >> 16) & 0xff);
        }
        return bgr;
    }
}
