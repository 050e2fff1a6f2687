/*
 * Provides the shared state and lifecycle for GL filter stages: a full-screen quad in
 * triangle-strip order with matching texture coordinates, a list of owned framebuffers, and a
 * program handle. Subclasses call process first. It runs onInit once and drops the framebuffers
 * whenever the frame size changes. Subclasses then render into framebuffers they recreate lazily
 * and return the frame built by createOutputFrame. release tears all of this down and clears
 * initialized, so the next process call runs onInit again.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilter implements Processor {
    /**
     * Corners (-1,-1), (1,-1), (-1,1), (1,1), so a four-vertex triangle strip covers the whole
     * viewport; textureCoords lists the matching corners of the texture.
     */
    protected static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    protected int altProgramId = -1;
    protected List<TextureFrame> frameBuffers = new ArrayList<>();
    protected boolean initialized;
    private int lastHeight;
    private int lastWidth;
    private FrameSource.FrameInfo outputFrame;
    protected int positionAttribute;
    protected int positionLocation;
    protected int programHandle;
    protected int programId = -1;
    protected boolean resetPending;
    /**
     * 32 bytes hold the 8 floats of one quad, as does vertexBuffer.
     */
    protected FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    protected float[] textureCoords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    protected int textureHandle;
    protected FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /** The target is cleared to transparent black. */
    protected static void bindFramebufferAndClear(int framebufferId, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    protected void onInit() {
    }

    @Override
    public FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        if (!this.initialized) {
            this.resetPending = false;
            onInit();
            this.initialized = true;
        }
        int width = frameInfo.width;
        int height = frameInfo.height;
        // Framebuffers are recreated whenever the frame size changes.
        if (!(width == this.lastWidth && height == this.lastHeight)) {
            this.lastWidth = width;
            this.lastHeight = height;
            FrameBufferFactory.release(this.frameBuffers);
            this.frameBuffers.clear();
        }
        return frameInfo;
    }

    @Override
    public void release() {
        this.initialized = false;
        FrameBufferFactory.release(this.frameBuffers);
        this.frameBuffers.clear();
        if (this.programId != -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
    }

    protected final FrameSource.FrameInfo createOutputFrame(FrameSource frame, int i, int i2, int i3) {
        this.outputFrame = new FrameSource.FrameInfo(frame, i, i2, i3);
        return this.outputFrame;
    }
}
