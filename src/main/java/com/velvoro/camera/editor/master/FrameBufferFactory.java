package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import java.util.List;

/**
 * Creates and deletes the framebuffers the filters draw into.
 */
public final class FrameBufferFactory {

    private FrameBufferFactory() {
    }

    /**
     * A w x h RGBA texture (linear filtering, clamped edges) attached to a new framebuffer. The
     * default framebuffer is bound again afterwards.
     */
    public static TextureFrame create(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        int texture = GlUtil.createTexture(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new TextureFrame(framebuffer, texture, width, height);
    }

    public static void release(TextureFrame frame) {
        if (frame != null) {
            GLES20.glDeleteTextures(1, new int[]{frame.textureId}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frame.framebufferId}, 0);
        }
    }

    public static void release(List<TextureFrame> frames) {
        if (frames != null) {
            for (TextureFrame frame : frames) {
                release(frame);
            }
        }
    }
}
