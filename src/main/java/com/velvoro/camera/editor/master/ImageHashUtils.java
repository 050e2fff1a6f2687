package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

import java.util.Arrays;

/**
 * Perceptual hashes of a photo (RESIZE64, R8, G8, B8): the image is scaled to 64x64, each colour
 * channel gets the 8x8 lowest DCT frequencies, and every bit of the 64-bit hash says whether a
 * frequency (rounded) lies above their median. Two photos are similar when every channel differs in few bits.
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
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, 0, 0, width, height);
        bitmap.recycle();
        int[] pixels = resize(source, width, height);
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

    /** Area average of an ARGB image down to SIZE x SIZE. */
    private static int[] resize(int[] source, int width, int height) {
        int[] pixels = new int[SIZE * SIZE];
        for (int ty = 0; ty < SIZE; ty++) {
            int y0 = ty * height / SIZE;
            int y1 = Math.max(y0 + 1, (ty + 1) * height / SIZE);
            for (int tx = 0; tx < SIZE; tx++) {
                int x0 = tx * width / SIZE;
                int x1 = Math.max(x0 + 1, (tx + 1) * width / SIZE);
                long r = 0;
                long g = 0;
                long b = 0;
                for (int y = y0; y < y1 && y < height; y++) {
                    for (int x = x0; x < x1 && x < width; x++) {
                        int p = source[y * width + x];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                }
                long n = Math.max(1, (long) (Math.min(y1, height) - y0) * (Math.min(x1, width) - x0));
                pixels[ty * SIZE + tx] = (int) (((r / n) << 16) | ((g / n) << 8) | (b / n));
            }
        }
        return pixels;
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
        for (int u = 0; u < LOW; u++) {
            for (int v = 0; v < LOW; v++) {
                double s = 0;
                for (int y = 0; y < SIZE; y++) {
                    s += rows[y][v] * COS[u][y];
                }
                dct[u * LOW + v] = s;
            }
        }
        double[] sorted = new double[dct.length - 1];
        for (int i = 1; i < dct.length; i++) {
            dct[i] = Math.round(dct[i]);
            sorted[i - 1] = dct[i];
        }
        Arrays.sort(sorted);
        double median = sorted[sorted.length / 2];
        long hash = 0;
        for (int i = 0; i < dct.length; i++) {
            if (dct[i] > median) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
