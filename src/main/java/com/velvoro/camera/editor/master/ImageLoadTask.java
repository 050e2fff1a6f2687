/*
 * Decodes an image from a Uri off the main thread and hands the bitmap and its rotation to a
 * callback on the main thread. decodeBitmap first reads size and orientation through
 * BitmapDecoder, then decodes with the options that step produced. onPostExecute sends a result
 * with a bitmap to onSuccess and one without to onError.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

public final class ImageLoadTask extends AsyncTask<Void, Void, ImageLoadTask.LoadResult> {

    /**
     * Holds either a bitmap with its rotation or, from the second constructor, the exception that
     * stopped decoding, with a null bitmap.
     */
    public static final class LoadResult {
        public final Uri uri;
        public final Bitmap bitmap;
        public int rotation;
        public final int sampleSize;
        public final Exception exception;

        public LoadResult(Uri uri, Bitmap bitmap, int rotation) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = 0;
            this.rotation = rotation;
            this.exception = null;
        }

        LoadResult(Uri uri, Exception exception) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.exception = exception;
        }
    }

    private final int targetHeight;
    private final int targetWidth;
    private final Uri uri;
    private LoadCallback listener;

    public interface LoadCallback {
        void onSuccess(LoadResult result);

        void onError();
    }

    public ImageLoadTask(LoadCallback listener, Uri uri) {
        this.uri = uri;
        this.listener = listener;

        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        // Targets are the screen size divided by density when density exceeds 1, so 1080x1920 at
        // density 3 gives 360x640; lower densities keep raw pixels.
        double scale = dm.density > 1.0f ? 1.0f / dm.density : 1.0f;
        targetWidth = (int) (dm.widthPixels * scale);
        targetHeight = (int) (dm.heightPixels * scale);
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        return decodeBitmap();
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        // A null result means the task was cancelled before decoding finished, and no callback
        // runs.
        if (result != null) {
            if (listener != null) {
                if (result.bitmap != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError();
                }
            } else if (result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    private LoadResult decodeBitmap() {
        try {
            // Cancellation is checked before reading the info and again before the full decode.
            if (!isCancelled()) {
                BitmapDecoder.Info bitmapAndOrientation = BitmapDecoder.readInfo(AppContext.getContext(), uri);

                if (!isCancelled()) {
                    return new LoadResult(
                            uri,
                            BitmapDecoder.decode(bitmapAndOrientation.options, AppContext.getContext(), this.uri),
                            bitmapAndOrientation.rotation);
                }
            }
            return null;
        } catch (Exception e) {
            // Any exception becomes a result with a null bitmap, which onPostExecute reports
            // through onError.
            return new LoadResult(uri, e);
        }
    }
}
