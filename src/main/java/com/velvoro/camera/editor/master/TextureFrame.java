package com.velvoro.camera.editor.master;

/**
 * An offscreen framebuffer with the RGBA texture attached to it.
 */
public final class TextureFrame {
    public final int framebufferId;
    public final int textureId;
    public final int width;
    public final int height;

    public TextureFrame(int framebufferId, int textureId, int width, int height) {
        this.framebufferId = framebufferId;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }
}
