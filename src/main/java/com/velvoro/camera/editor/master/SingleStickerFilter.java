/*
 * Renders one native sticker, chosen by setStickerPath, onto frames that carry face detection,
 * then runs the result through a FilterChain at stickerScale. The path reaches the native instance
 * lazily, on the next frame with faces, and only after it changes or the instance is rebuilt.
 * Output goes into an owned texture sized to the frame. release frees the texture, native instance
 * and chain, and the next DetectorHost frame recreates the instance.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

public final class SingleStickerFilter implements Processor
{
    public float stickerScale;
    /**
     * Last FrameInfo handed to the chain, reused while texture, source and size are unchanged.
     */
    private FrameInfo cachedFrame;
    private STMobileStickerNative stickerNative;
    private String stickerPath;
    /**
     * False while the current stickerPath has not yet been given to the native instance.
     * setStickerPath and release clear it.
     */
    private boolean stickerLoaded;
    private FilterChain filterChain;
    protected int[] textureIds;
    private int textureWidth;
    private int textureHeight;

    public SingleStickerFilter() {
        this.stickerScale = 1.0f;
        this.stickerLoaded = false;
        SenseTimeDetector.checkLicense(AppContext.getContext());
        this.initSticker();
        this.filterChain = new FilterChain();
    }

    @Override
    public final FrameInfo process(final FrameInfo frameInfo) {
        // Chain texture and rotation are set before any early return, so they follow every frame.
        this.filterChain.setOriginalTexture(frameInfo.textureId);
        this.filterChain.setRotation(FrameRate.getInstance(2));
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        // After release the instance is null. It is recreated here, and this frame passes through
        // unchanged.
        if (this.stickerNative == null) {
            this.initSticker();
            return frameInfo;
        }
        final STHumanAction action = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        if (action == null || action.faceCount == 0) {
            return frameInfo;
        }
        final int width = frameInfo.width;
        final int height = frameInfo.height;
        int textureId = frameInfo.textureId;
        final int detectMode = ((DetectorHost) frameInfo.source).getDetectMode();
        if (this.stickerNative == null) {
            return frameInfo;
        }
        // changeSticker runs once per path change or instance rebuild, not on every frame.
        if (!this.stickerLoaded) {
            this.stickerNative.changeSticker(this.stickerPath);
            this.stickerLoaded = true;
        }
        // The output texture is allocated as RGBA at the current frame's size, and again whenever
        // that size changes, with linear filtering and clamped edges.
        if (this.textureIds != null && (this.textureWidth != width || this.textureHeight != height)) {
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds = null;
        }
        if (this.textureIds == null) {
            GLES20.glGenTextures(1, (this.textureIds = new int[1]), 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            this.textureWidth = width;
            this.textureHeight = height;
        }
        // detectMode / 90 turns 270 into 3. A return of 0 means the stickered frame is in
        // textureIds[0]. Otherwise the unstickered input goes on.
        if (this.stickerNative.processTexture(textureId, action, detectMode / 90, 0, width, height, false, new STStickerInputParams(new float[] { 0.0f, 0.0f, 0.0f, 1.0f }, true, 0), this.textureIds[0]) == 0) {
            textureId = this.textureIds[0];
        }
        this.filterChain.setScale(this.stickerScale);
        // A new FrameInfo is built only when texture, source, width or height differ from the
        // cached one.
        return this.filterChain.process((this.cachedFrame == null || this.cachedFrame.textureId != textureId || this.cachedFrame.source != frameInfo.source || this.cachedFrame.width != width || this.cachedFrame.height != height) ? (this.cachedFrame = new FrameInfo(frameInfo.source, textureId, width, height)) : this.cachedFrame);
    }

    @Override
    public final void release() {
        if (this.textureIds != null) {
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds = null;
        }
        if (this.stickerNative != null) {
            this.stickerNative.destroyInstance();
            this.stickerNative = null;
            // Clearing the flag makes the recreated instance receive stickerPath again on the next
            // frame with faces.
            this.stickerLoaded = false;
        }
        this.filterChain.release();
    }

    /**
     * The instance is created and material waiting is turned on before changeSticker(null). The
     * constructor and process both call this.
     */
    private void initSticker() {
        (this.stickerNative = new STMobileStickerNative()).createInstance(AppContext.getContext());
        this.stickerNative.setWaitingMaterialLoaded(true);
        this.stickerNative.changeSticker(null);
    }

    public final void setStickerPath(final String stickerPath) {
        // An unchanged path, null included, keeps the loaded sticker. Any change is applied on the
        // next frame with faces.
        if (!TextUtils.equals(stickerPath, this.stickerPath)) {
            this.stickerPath = stickerPath;
            this.stickerLoaded = false;
        }
    }
}
