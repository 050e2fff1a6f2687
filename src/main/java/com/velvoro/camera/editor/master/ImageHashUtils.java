package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

/**
 * Perceptual hashes of a photo (RESIZE64, R8, G8, B8): the image is scaled to 64x64, each colour
 * channel gets the 8x8 lowest DCT frequencies, and every bit of the 64-bit hash says whether a
 * frequency lies above their mean. Two photos are similar when every channel differs in few bits.
 */
public final class ImageHashUtils {
    static final int SIZE = 64;
    static final int LOW = 8;
    /** Most differing bits per channel for two photos to count as similar. */
    static final int MAX_DISTANCE = 10;

    private static final double[][] COS = new double[LOW][SIZE];

    static {
        for (int u = 0; u < LOW; u++) {
            for (int x = 0; x < SIZE; x++) {
                COS[u][x] = Math.cos((2 * x + 1) * u * Math.PI / (2 * SIZE));
            }
        }
    }

    private ImageHashUtils() {
    }

    /** Sets pHash0..2 (red, green, blue); they stay invalid when the file can't be decoded. */
    public static void computePHash(ImageInfo info) {
        Bitmap bitmap = ImageUtils.decodeBitmap(info.imagePath);
        if (bitmap == null) {
            info.pHash0 = info.pHash1 = info.pHash2 = ImageInfo.INVALID;
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
        int[] pixels = new int[SIZE * SIZE];
        small.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        info.pHash0 = channelHash(pixels, 16);
        info.pHash1 = channelHash(pixels, 8);
        info.pHash2 = channelHash(pixels, 0);
    }

    public static boolean isSimilar(ImageInfo a, ImageInfo b) {
        if (a.isPHashInvalid() || b.isPHashInvalid()) {
            return false;
        }
        return Long.bitCount(a.pHash0 ^ b.pHash0) <= MAX_DISTANCE
                && Long.bitCount(a.pHash1 ^ b.pHash1) <= MAX_DISTANCE
                && Long.bitCount(a.pHash2 ^ b.pHash2) <= MAX_DISTANCE;
    }

    private static long channelHash(int[] pixels, int shift) {
        double[][] rows = new double[SIZE][LOW];
        for (int y = 0; y < SIZE; y++) {
            for (int v = 0; v < LOW; v++) {
                double s = 0;
                for (int x = 0; x < SIZE; x++) {
                    s += ((pixels[y * SIZE + x] >> shift) & 0xff) * COS[v][x];
                }
                rows[y][v] = s;
            }
        }
        double[] dct = new double[LOW * LOW];
        double total = 0;
        for (int u = 0; u < LOW; u++) {
            for (int v = 0; v < LOW; v++) {
                double s = 0;
                for (int y = 0; y < SIZE; y++) {
                    s += rows[y][v] * COS[u][y];
                }
                dct[u * LOW + v] = s;
                total += s;
            }
        }
        double mean = total / dct.length;
        long hash = 0;
        for (int i = 0; i < dct.length; i++) {
            if (dct[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
