package com.velvoro.camera.editor.master;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the rotation of a JPEG from its EXIF orientation.
 */
final class ImageUtils2 {
    private ImageUtils2() {
    }

    /** Clockwise degrees (0, 90, 180, 270); 0 when the data has no readable EXIF. */
    static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            return getOrientation(new ExifInterface(new ByteArrayInputStream(jpeg)));
        } catch (IOException e) {
            return 0;
        }
    }

    /** Clockwise degrees (0, 90, 180, 270) of the EXIF orientation tag. */
    static int getOrientation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
