/*
 * Applies native beautify and sticker effects to camera frames whose source is a DetectorHost,
 * using that host's face result. The first such frame starts an AsyncTask that builds both native
 * instances off the rendering thread and publishes them through volatile fields; until they exist,
 * frames pass through unchanged. When faces are present, the beautify pass runs if either level is
 * positive, and its output texture and face data feed the sticker pass. The passes that succeed
 * decide the texture of the returned frame.
 */
package com.velvoro.camera.editor.master;

import android.os.AsyncTask;

import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

public final class BeautyStickerFilter extends BeautifyFilterBase {
    public static long triggerAction;
    /**
     * Written by InitTask on a worker thread and read on the rendering thread, hence volatile.
     */
    volatile STBeautifyNative beautifyNative;
    boolean initializing;
    volatile STMobileStickerNative stickerNative;
    /**
     * Pending value for the sticker instance, pushed once and then set to -1; it starts at 0, so
     * the first sticker frame sends 0 unless setMinInterval was called.
     */
    private int minInterval;
    /**
     * Reused each frame to receive the face data that beautify produces along with its output
     * texture.
     */
    private STHumanAction humanAction = new STHumanAction();

    @Override
    public final void release() {
        super.release();
        if (this.beautifyNative != null) {
            this.beautifyNative.destroyBeautify();
            this.beautifyNative = null;
        }
        if (this.stickerNative != null) {
            this.stickerNative.destroyInstance();
            this.stickerNative = null;
        }
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        // The native instances are created in the background on the first frame.
        if (!this.initializing && this.beautifyNative == null && this.stickerNative == null) {
            // Set before the task starts so later frames do not launch a second InitTask. The flag
            // is cleared in onPostExecute, and while either native instance exists (until
            // release) this branch does not run.
            this.initializing = true;
            new InitTask((byte) 0).execute(new Void[0]);
            return frameInfo;
        }
        STHumanAction action = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        // With no detector result or no faces, the input passes through untouched.
        if (action == null || action.faceCount == 0) {
            return frameInfo;
        }
        int width = frameInfo.width;
        int height = frameInfo.height;
        if (!this.packageApplied && this.stickerNative != null) {
            this.stickerNative.changeSticker(this.stickerPackage);
            this.packageApplied = true;
        }
        int texture = frameInfo.textureId;
        int detectMode = ((DetectorHost) frameInfo.source).getDetectMode();
        if (action != null && (this.firstBeautyLevel > 0.0f || this.secondBeautyLevel > 0.0f)) {
            // If beautify is not ready yet, the frame is returned as is and the sticker pass is
            // skipped too.
            if (this.beautifyNative == null) {
                return frameInfo;
            }
            if (this.beautyTextures == null) {
                this.beautyTextures = createTextures(width, height);
            }
            // E.g. firstBeautyLevel 10 gives 10 * 0.7 / 20 = 0.35; secondBeautyLevel 8 gives 0.5
            // for param 6 and about 0.145 for param 7.
            this.beautifyNative.setParam(5, (float) ((((double) this.firstBeautyLevel) * 0.7d) / 20.0d));
            this.beautifyNative.setParam(6, this.secondBeautyLevel / 16.0f);
            this.beautifyNative.setParam(7, this.secondBeautyLevel / 55.0f);
            // detectMode is divided by 90, so 270 becomes 3. Only a zero result moves both texture
            // and action to the beautified output, so the sticker pass then works on it.
            if (this.beautifyNative.processTexture(texture, width, height, detectMode / 90, action, this.beautyTextures[0], this.humanAction) == 0) {
                action = this.humanAction;
                texture = this.beautyTextures[0];
            }
        }
        if (this.stickerPackage != null) {
            if (this.stickerNative == null) {
                return frameInfo;
            }
            if (this.stickerTextures == null) {
                this.stickerTextures = createTextures(width, height);
            }
            triggerAction = this.stickerNative.getTriggerAction();
            if (this.minInterval != -1) {
                this.stickerNative.setMinInterval(this.minInterval);
                this.minInterval = -1;
            }
            if (this.stickerNative.processTexture(texture, action, detectMode / 90, 0, width, height, false, new STStickerInputParams(new float[]{0.0f, 0.0f, 0.0f, 1.0f}, true, 0), this.stickerTextures[0]) == 0) {
                texture = this.stickerTextures[0];
            }
        }
        // If neither pass succeeded, the new frame still carries the input texture.
        return createOutputFrame(frameInfo.source, texture, width, height);
    }

    @Override
    public final void setMinInterval(int interval) {
        this.minInterval = interval;
    }

    final class InitTask extends AsyncTask {
        private InitTask() {
        }

        InitTask(byte b) {
            this();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            BeautyStickerFilter.this.initializing = false;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            STBeautifyNative beautify = new STBeautifyNative();
            beautify.createInstance();
            beautify.setParam(5, 0.0f);
            beautify.setParam(1, 0.0f);
            beautify.setParam(3, 0.0f);
            beautify.setParam(4, 0.0f);
            beautify.setParam(5, 0.0f);
            beautify.setParam(6, 0.0f);
            beautify.setParam(7, 0.0f);
            beautify.setParam(8, 0.0f);
            beautify.setParam(9, 0.0f);
            STMobileStickerNative sticker = new STMobileStickerNative();
            sticker.createInstance(AppContext.getContext());
            sticker.changeSticker(null);
            // Each field is assigned only after its instance is created and configured, so the
            // rendering thread sees either null or a set-up instance.
            BeautyStickerFilter.this.beautifyNative = beautify;
            BeautyStickerFilter.this.stickerNative = sticker;
            return null;
        }
    }
}
