/*
 * Runs a native beautify engine on each camera frame texture whose source is a DetectorHost. It
 * builds the engine's beauty and sticker handles for the frame size, packs the detector's face
 * landmarks into one float array, then applies a smoothing pass and a sticker pass, each into its
 * own lazily made texture. The engine needs model bytes that a background task reads from a raw
 * resource, and until they arrive frames pass through unchanged. A sticker package change held in
 * the inherited fields is pushed to the engine on the next frame.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.megvii.beautify.sdk.jni.Beautify;

public final class BeautifyFilter extends BeautifyFilterBase {

    /**
     * Frame size the handles were last built for. Release sets it to zero, which forces a rebuild
     * on the next frame.
     */
    private int lastWidth;
    private int lastHeight;

    private Beautify beautify;

    private FaceppDetector.FaceInfo[] faceArray;

    private float[] landmarkBuffer;

    Context context;

    /**
     * Written by the loader task on a background thread and read by process on the rendering
     * thread. null means no load has started, and the empty array marks a load in progress.
     */
    volatile byte[] modelData;

    public BeautifyFilter(Context context) {
        this.context = context;
        beautify = new Beautify();
        beautify.mPointSize = 81;
    }

    @Override
    public final void release() {
        super.release();
        releaseBeautify();
    }

    private void releaseBeautify() {
        beautify.release();
        lastWidth = 0;
        lastHeight = 0;
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frame) {
        // Frames from sources that cannot give a detector result are returned untouched.
        if (!(frame.source instanceof DetectorHost)) {
            return frame;
        }
        ((DetectorHost) frame.source).reset();
        int width = frame.width;
        int height = frame.height;
        int detectMode = ((DetectorHost) frame.source).getDetectMode();
        // The first frame and any size change rebuild the handles from scratch.
        if (!(lastWidth == width && lastHeight == height)) {
            releaseBeautify();
            // Setting the empty array before starting the task keeps later frames from starting a
            // second load.
            if (modelData == null) {
                modelData = new byte[0];
                new ModelLoadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            // While the model is loading, this returns before lastWidth is stored. The next frame
            // therefore takes this branch again and retries handle creation once the bytes are in.
            if (modelData == null || modelData.length == 0) {
                return frame;
            }
            // A failure is only logged and the size is still recorded, so creation is not retried
            // for this size; isValid below then decides whether frames pass through.
            try {
                beautify.createBeautyHandle(context, width, height, detectMode, modelData);
                beautify.createStickerHandle();
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.logError(e);
            }
            lastWidth = width;
            lastHeight = height;
        }
        if (!beautify.isValid()) {
            return frame;
        }
        int processWidth;
        int processHeight;
        float[] landmarks;
        boolean hasSticker = true;
        // Applies a pending sticker package once, and null disables stickers in the engine.
        if (!packageApplied) {
            if (stickerPackage == null) {
                beautify.disablePackage();
            } else {
                beautify.changePackage(stickerPackage);
            }
            packageApplied = true;
        }
        beautify.useFastFilter(true);
        // When this detect mode reports swapped dimensions, the engine gets width and height
        // exchanged, so a 1280x720 frame is processed as 720x1280. Output textures still use the
        // frame's own size.
        boolean swapped = FrameRate.getInstance(detectMode).swapsDimensions();
        if (swapped) {
            processWidth = height;
        } else {
            processWidth = width;
        }
        if (swapped) {
            processHeight = width;
        } else {
            processHeight = height;
        }
        int textureId = frame.textureId;
        // Without a detector result the engine is not run at all.
        if (((DetectorHost) frame.source).getResult() == null) {
            return frame;
        }
        faceArray = ((FaceppDetector.FaceResult) ((DetectorHost) frame.source).getResult()).faces;
        if (faceArray == null || faceArray.length == 0) {
            landmarks = null;
        } else {
            // Each face takes 166 floats: pitch, yaw, roll, track id, then 81 (x, y) points.
            if (this.landmarkBuffer == null || this.landmarkBuffer.length != 166 * this.faceArray.length) {
                // The buffer is reused across frames and reallocated only when the face count
                // changes.
                this.landmarkBuffer = new float[(this.faceArray.length * 166)];
            }
            for (int faceIndex = 0; faceIndex < faceArray.length; faceIndex++) {
                FaceppDetector.FaceInfo faceInfo = faceArray[faceIndex];
                this.landmarkBuffer[faceIndex * 166] = faceInfo.pitch;
                this.landmarkBuffer[(faceIndex * 166) + 1] = faceInfo.yaw;
                this.landmarkBuffer[(faceIndex * 166) + 2] = faceInfo.roll;
                this.landmarkBuffer[(faceIndex * 166) + 3] = faceInfo.trackId;
                for (int pointIndex = 0; pointIndex < 81; pointIndex++) {
                    // Point p of face f sits at f*166+4+2p, so for face 1, point 2 the x value
                    // goes to index 174 and the y value to 175.
                    this.landmarkBuffer[((faceIndex * 166) + 4) + (pointIndex * 2)] = faceInfo.points[pointIndex].x;
                    this.landmarkBuffer[(((faceIndex * 166) + 4) + (pointIndex * 2)) + 1] = faceInfo.points[pointIndex].y;
                }
            }
            landmarks = this.landmarkBuffer;
        }
        // Smoothing needs landmarks and at least one nonzero level. With no faces it is skipped,
        // but the sticker pass below still runs with null landmarks.
        boolean applyBeauty = landmarks != null && (firstBeautyLevel > 0.0f || secondBeautyLevel > 0.0f);
        if (applyBeauty) {
            if (beautyTextures == null) {
                beautyTextures = createTextures(width, height);
            }
            beautify.setBeautyParam(1, firstBeautyLevel);
            beautify.setBeautyParam(2, secondBeautyLevel);
            beautify.beautyProcessTexture(textureId, beautyTextures[0], landmarks, processWidth, processHeight, detectMode);
            // The sticker pass then reads the beautified texture instead of the camera texture.
            textureId = beautyTextures[0];
        }
        if (stickerPackage == null) {
            hasSticker = false;
        }
        if (hasSticker) {
            if (stickerTextures == null) {
                stickerTextures = createTextures(width, height);
            }
            // A result of -1 keeps the previous texture, so a failed sticker pass leaves the
            // beauty output in place.
            if (beautify.stickerProcessTexture(textureId, stickerTextures[0], landmarks, processWidth, processHeight, detectMode) != -1) {
                textureId = stickerTextures[0];
            }
        }
        return createOutputFrame(frame.source, textureId, width, height);
    }

    @SuppressLint("StaticFieldLeak")
    final class ModelLoadTask extends AsyncTask {
        private ModelLoadTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on the serial executor. Replacing the empty placeholder with these bytes is
            // what lets process build the handles.
            modelData = RawResourceReader.readRawResource(context, R.raw.ap);
            return null;
        }
    }
}
