/*
 * Measures the sharpness of one image on a worker thread and caches it. The image is decoded, its
 * pixels are scored by ImageUtils.calcClarity, and a valid score is inserted into ClarityDatabase
 * under the same params tag that ClarityDatabase.loadAll filters on. The same ImageInfo is
 * returned with its clarity set.
 */
package com.velvoro.camera.editor.master;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

public final class ClarityTask extends BaseTask {

    public ClarityTask(Handler handler, BaseTask.TaskCallback taskCallback) {
        super(handler, taskCallback);
    }

    @Override
    public final Object doInBackground(Object[] args) {

        // Only the first element is used, and the cast needs a real ImageInfo[] array, which is
        // what the service passes.
        ImageInfo[] imageInfos = (ImageInfo[]) args;
        ImageInfo imageInfo = null;
        if((imageInfos != null) && (imageInfos.length > 0)) {
            imageInfo = imageInfos[0];
        }

        if (isRunning() && imageInfo != null) {

            Bitmap bitmap = ImageUtils.decodeBitmap(imageInfo.imagePath);

            if(bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // getPixels writes one int per pixel, row after row with a stride of width; a 4000
                // by 3000 image needs 12,000,000 ints. calcClarity takes height before width.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                long clarity = ImageUtils.calcClarity(pixels, height, width);

                imageInfo.clarity = clarity;
            }

            // If decoding returned null, clarity keeps its earlier value, and this check alone
            // decides whether a row is written.
            if(!imageInfo.isClarityInvalid()) {

                ClarityDatabase database = ClarityDatabase.getInstance();

                ContentValues values = new ContentValues();
                values.put("image_size", imageInfo.imageSize);
                values.put("date_modified", imageInfo.dateModified);
                values.put("image_path", imageInfo.imagePath);
                values.put("clarity", imageInfo.clarity);
                values.put("clarity_params", "(BONUS_THRESHOLD100,COMPRESS_RATIO0.5,VERSION1.0)");

                database.getWritableDatabase().insert(
                        "ImageInfo",
                        null,
                        values);
            }
        }

        return imageInfo;
    }
}
