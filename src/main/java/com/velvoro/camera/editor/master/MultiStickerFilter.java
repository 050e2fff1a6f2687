/*
 * Applies a set of native stickers to frames that carry face detection, then runs the result
 * through a FilterChain at stickerScale. setStickerPaths names the wanted stickers. Each process
 * call removes native stickers no longer listed, adds new ones, and renders into an owned texture
 * sized to the frame. release frees the texture, chain and native instance, and the next
 * DetectorHost frame recreates the instance and re-adds every listed sticker.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;
import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STStickerInputParams;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiStickerFilter implements Processor
{
    /**
     * Passed to the chain's setScale on each frame that reaches the sticker render.
     */
    public float stickerScale;
    /**
     * Last FrameInfo handed to the chain. It is reused while texture, source and size stay the
     * same, so no new object is built each frame.
     */
    private FrameInfo cachedFrame;
    private STMobileStickerNative stickerNative;
    private FilterChain filterChain;
    protected int[] textureIds;
    private int textureWidth;
    private int textureHeight;
    protected List<String> stickerPaths;
    /**
     * Sticker ID returned by addSticker for each path currently in the native instance. As a
     * ConcurrentHashMap it lets the removal loop delete entries while iterating its key set.
     */
    private ConcurrentHashMap<String, Integer> stickerIds;

    public MultiStickerFilter() {
        this.stickerScale = 1.0f;
        // The license check runs before the native instance is created.
        SenseTimeDetector.checkLicense(AppContext.getContext());
        this.initSticker();
        this.filterChain = new FilterChain();
        this.stickerPaths = new ArrayList<>();
        this.stickerIds = new ConcurrentHashMap<>();
    }

    @Override
    public final FrameInfo process(final FrameInfo frameInfo) {
        // Chain texture and rotation are set before any early return, so they follow every frame,
        // even when stickers are skipped.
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
        // drop stickers no longer requested, then add the new ones
        for (final String path : ((AbstractMap<String, Integer>) this.stickerIds).keySet()) {
            // The removal loop reads each ID before deciding, so removeSticker gets the ID that
            // addSticker returned for that path.
            final Integer stickerId = this.stickerIds.get(path);
            if (!this.stickerPaths.contains(path)) {
                if (stickerId != null) {
                    this.stickerNative.removeSticker(stickerId);
                }
                this.stickerIds.remove(path);
            }
        }
        for (final String path : this.stickerPaths) {
            // Only paths without an ID are added, so each listed sticker is loaded once until it
            // is removed or release clears the map.
            if (this.stickerIds.get(path) == null) {
                this.stickerIds.put(path, this.stickerNative.addSticker(path));
            }
        }
        // detectMode / 90 turns 270 into 3. A return of 0 means the stickered frame is in
        // textureIds[0]. Any other value sends the unstickered input on.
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
        this.filterChain.release();
        if (this.stickerNative != null) {
            this.stickerNative.destroyInstance();
            this.stickerNative = null;
        }
        // Clearing the ID map makes the next process call re-add every listed path to the new
        // instance.
        this.stickerIds.clear();
    }

    private void initSticker() {
        (this.stickerNative = new STMobileStickerNative()).createInstance(AppContext.getContext());
        // The constructor and process both reach this. The instance is created and material
        // waiting is turned on before the initial null sticker is added.
        this.stickerNative.setWaitingMaterialLoaded(true);
        this.stickerNative.addSticker(null);
    }

    public final void setStickerPaths(List<String> paths) {
        // Keeps the caller's list itself, not a copy, so later changes to it are seen on the next
        // frame.
        this.stickerPaths = paths;
    }
}
