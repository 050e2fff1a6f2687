/*
 * Computes perceptual hashes for one image on a worker thread and caches them.
 * ImageHashUtils.computePHash is given the ImageInfo, and when pHash0 to pHash2 then pass
 * isPHashInvalid, a row is inserted into PHashDatabase tagged with the params string that
 * PHashDatabase.loadAll filters on. The same object is returned, so the caller keeps its index.
 */
package com.velvoro.camera.editor.master;

import android.content.ContentValues;
import android.os.Handler;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

public final class PHashTask extends BaseTask {

    public PHashTask(Handler handler, BaseTask.TaskCallback taskCallback) {
        super(handler, taskCallback);
    }

    @Override
    public final Object doInBackground(Object[] args) {

        ImageInfo[] imageInfos = (ImageInfo[]) args;
        ImageInfo imageInfo = null;
        if((imageInfos != null) && (imageInfos.length > 0)) {
            imageInfo = imageInfos[0];
        }

        if (isRunning() && imageInfo != null) {

            // The validity check and the insert below read the hashes from imageInfo itself after
            // this call.
            ImageHashUtils.computePHash(imageInfo);

            if(!imageInfo.isPHashInvalid()) {

                PHashDatabase database = PHashDatabase.getInstance();

                ContentValues values = new ContentValues();
                values.put("image_size", imageInfo.imageSize);
                values.put("date_modified", imageInfo.dateModified);
                values.put("image_path", imageInfo.imagePath);
                values.put("p_hash_0", imageInfo.pHash0);
                values.put("p_hash_1", imageInfo.pHash1);
                values.put("p_hash_2", imageInfo.pHash2);
                values.put("p_hash_params", "(RESIZE64,R8,G8,B8,VERSION1.0)");

                database.getWritableDatabase().insert(
                        "ImageInfo",
                        null,
                        values);
            }
        }

        return imageInfo;
    }
}
