/*
 * Turns a Bitmap into a GL texture frame lazily. setBitmap only swaps the bitmap and marks it
 * dirty; the next acquireFrame, which calls GL and so must run on the GL thread, deletes the old
 * texture and uploads the new one. All state is guarded by the object's lock, so the bitmap can be
 * set from another thread.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Frame source over a bitmap: uploads it to a texture on the GL thread when it changes.
 */
public class BitmapRendererSource extends FrameSource {
    protected Bitmap bitmap;
    /**
     * Starts true so the first acquireFrame uploads the bitmap given to the constructor.
     */
    private boolean dirty = true;
    /**
     * -1 means no texture is held.
     */
    private int textureId = -1;
    private FrameInfo frame;

    public BitmapRendererSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns false, keeping the current bitmap, when bitmap is the same one or is recycled.
     */
    public synchronized boolean setBitmap(Bitmap bitmap) {
        if (bitmap == this.bitmap || (bitmap != null && bitmap.isRecycled())) {
            return false;
        }
        this.bitmap = bitmap;
        dirty = true;
        return true;
    }

    @Override
    public synchronized FrameInfo acquireFrame() {
        if (dirty) {
            deleteTexture();
            if (bitmap != null) {
                textureId = GlUtil.loadTexture(bitmap, false);
                frame = new FrameInfo(this, textureId, bitmap.getWidth(), bitmap.getHeight());
            } else {
                // A null bitmap gives a null frame until another bitmap is set.
                frame = null;
            }
            dirty = false;
        }
        return frame;
    }

    @Override
    public synchronized int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public synchronized int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public synchronized void release() {
        deleteTexture();
        frame = null;
        // Marked dirty again so a later acquireFrame re-uploads the bitmap that is still held.
        dirty = true;
    }

    private void deleteTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
