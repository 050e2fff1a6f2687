package com.keyboard.colorcam.photomanager.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.velvoro.camera.editor.master.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MediaStore listing and pixel helpers of the photo manager: the image list the scans walk, the
 * screenshot test, the downsampled decode and the clarity measure (variance of the Laplacian of
 * the grey image; a value under BONUS_THRESHOLD is a blurry photo).
 */
public final class ImageUtils {
    public static final int BONUS_THRESHOLD = 100;
    public static final float COMPRESS_RATIO = 0.5f;

    private ImageUtils() {
    }

    /** Every image of the MediaStore, oldest first, with path, size and modification time (s). */
    public static List<ImageInfo> queryImages() {
        List<ImageInfo> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    images.add(new ImageInfo(cursor.getLong(1), cursor.getLong(2), path));
                }
            }
        }
        return images;
    }

    /** A record worth measuring: a non-empty file that is still there. */
    public static boolean isValidImage(ImageInfo info) {
        return info != null && !TextUtils.isEmpty(info.imagePath) && info.imageSize > 0 && new File(info.imagePath).isFile();
    }

    public static boolean isScreenshot(ImageInfo info) {
        return info.imagePath != null && info.imagePath.toLowerCase(Locale.US).contains("screenshot");
    }

    /** Decodes the file at COMPRESS_RATIO of its size; null when it is no image. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.round(1 / COMPRESS_RATIO);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Variance of the 4-neighbour Laplacian over the grey values of an ARGB pixel array. */
    public static long calcClarity(int[] pixels, int height, int width) {
        if (height < 3 || width < 3) {
            return 0;
        }
        int[] grey = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
        }
        double sum = 0;
        double sumSquares = 0;
        long count = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int laplacian = grey[i - 1] + grey[i + 1] + grey[i - width] + grey[i + width] - 4 * grey[i];
                sum += laplacian;
                sumSquares += (double) laplacian * laplacian;
                count++;
            }
        }
        double mean = sum / count;
        return Math.round(sumSquares / count - mean * mean);
    }
}
