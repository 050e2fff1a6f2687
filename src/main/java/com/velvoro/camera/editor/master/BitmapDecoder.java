/*
 * Prepares a photo from a Uri in two calls. readInfo decodes only the image bounds to pick a
 * power-of-two sample size against the longer screen side, and reads the EXIF rotation. decode
 * then opens the Uri again and decodes it with the returned options. Each call opens its own
 * stream from the content resolver, so the Uri must stay readable between them.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/** Decodes a photo from a content or file Uri, sampled down to the screen size, and reads its EXIF rotation. */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    public static final class Info {
        public BitmapFactory.Options options;
        public int rotation;
    }

    /** The decode options (sample size to fit the screen) and the rotation in degrees. */
    public static Info readInfo(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        // Doubles the sample while the halved longer side would still reach the longer screen
        // side. For example, 8000x6000 on a 2340-pixel screen: 8000/2 = 4000 passes, 8000/4 = 2000
        // does not, so sample is 2. If the bounds decode failed, the sizes are -1 and sample stays
        // 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        Info info = new Info();
        info.options = new BitmapFactory.Options();
        info.options.inSampleSize = sample;
        info.rotation = readRotation(context, uri);
        return info;
    }

    private static int readRotation(Context context, Uri uri) {
        try {
            ExifInterface exif;
            // From API 24, ExifInterface can read a stream, so any Uri works; before that only a
            // file Uri's path can be read, and other schemes get rotation 0. Any IO or runtime
            // error also yields 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }
            } else if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else {
                return 0;
            }
            return ImageUtils2.getOrientation(exif);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static Bitmap decode(BitmapFactory.Options options, Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
