package com.velvoro.camera.editor.master;

import android.content.Context;
import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * Face beauty pass run by a native engine: two levels, an optional sticker package, and the
 * textures the engine draws into.
 */
public abstract class BeautifyFilterBase implements Processor {
    protected float firstBeautyLevel;
    protected float secondBeautyLevel;
    protected String stickerPackage;
    protected boolean packageApplied;
    protected int[] beautyTextures;
    protected int[] stickerTextures;

    /**
     * The engine that fits the Face++ results the camera and the editor detect.
     */
    public static BeautifyFilterBase create(Context context) {
        return new BeautifyFilter(context);
    }

    public void setFaceLiftLevel(float level) {
        firstBeautyLevel = level;
    }

    public void setEyeEnlargeLevel(float level) {
        secondBeautyLevel = level;
    }


    public void setMinInterval(int interval) {
    }

    protected int[] createTextures(int width, int height) {
        int[] textures = new int[]{GlUtil.createTexture(width, height)};
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures;
    }

    protected final FrameInfo createOutputFrame(FrameSource source, int textureId, int width, int height) {
        return new FrameInfo(source, textureId, width, height);
    }

    @Override
    public void release() {
        deleteTextures(beautyTextures);
        deleteTextures(stickerTextures);
        beautyTextures = null;
        stickerTextures = null;
        packageApplied = false;
    }

    private static void deleteTextures(int[] textures) {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }
}
