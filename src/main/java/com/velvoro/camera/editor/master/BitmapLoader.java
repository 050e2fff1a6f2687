/*
 * Decodes an image file on an AsyncTask at the largest power-of-two reduction that keeps both
 * sides at least the requested size. On the main thread it sets the result on the ImageView, if
 * the view is still alive and decoding gave a bitmap.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;

/** Decoding of large photos at the size they are shown. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** Decodes a file at no more than the given size, off the main thread, into the view. */
    public static class ScaledDecodeTask extends AsyncTask<Void, Void, Bitmap> {
        private final String path;
        /**
         * Held weakly so a pending task does not keep a closed screen's view in memory; if the
         * view has been cleared, the result is dropped.
         */
        private final WeakReference<ImageView> view;
        private final ImageSize size;

        public ScaledDecodeTask(String path, ImageView view, ImageSize size) {
            this.path = path;
            this.view = new WeakReference<>(view);
            this.size = size;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Both halved sides must still reach the target. For 4000x3000 against 1000x1000,
            // 2000x1500 passes and 1000x750 fails, so sample is 2.
            while (options.outWidth / (sample * 2) >= size.getWidth() && options.outHeight / (sample * 2) >= size.getHeight()) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = view.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
