package com.velvoro.camera.editor.master;

/**
 * Producer of the frames a filter chain works on: the camera texture, a bitmap. acquireFrame runs
 * on the GL thread and returns a 2D texture of getWidth x getHeight.
 */
public abstract class FrameSource {

    public abstract FrameInfo acquireFrame();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void release();

    /**
     * One frame passed between Processors: the texture that holds it, its size, and the source it
     * came from (face filters ask the source, when it is a DetectorHost, for face results).
     */
    public static class FrameInfo {
        public final FrameSource source;
        public final int textureId;
        public final int width;
        public final int height;

        public FrameInfo(FrameSource source, int textureId, int width, int height) {
            this.source = source;
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }
    }
}
