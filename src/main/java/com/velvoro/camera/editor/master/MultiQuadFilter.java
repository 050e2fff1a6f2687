/*
 * Rasterizes queued vertex lists into a single framebuffer the size of the frame. It uses a
 * program built from an inline pass-through vertex shader and the fragment shader from R.raw.at.
 * Callers queue QuadVertices with addQuad before process. Each process call clears the target,
 * draws every queued list, empties the queue and returns the framebuffer's texture.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public final class MultiQuadFilter extends BaseFilter {
    /**
     * Consumed and cleared by every process call, so vertices must be queued again for each frame.
     */
    private ArrayList<QuadVertices> quads = new ArrayList<>();

    @Override
    public final void onInit() {
        this.altProgramId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", RawShaderReader.read(R.raw.at));
        this.positionLocation = GLES20.glGetAttribLocation(this.altProgramId, "position");
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        super.process(frameInfo);
        int width = frameInfo.width;
        int height = frameInfo.height;
        // One framebuffer is created on demand, and again after BaseFilter clears the list on a
        // size change.
        if (this.frameBuffers.size() <= 0) {
            this.frameBuffers.add(0, FrameBufferFactory.create(width, height));
        }
        bindFramebufferAndClear(this.frameBuffers.get(0).framebufferId, width, height);
        GLES20.glUseProgram(this.altProgramId);
        for (QuadVertices quad : this.quads) {
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            ((Buffer) quad.buffer).clear();
            ((Buffer) quad.buffer.put(quad.vertices)).position(0);
            // Two float components per vertex.
            GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, quad.buffer);
            // flipped selects GL_TRIANGLE_FAN (6) instead of GL_TRIANGLE_STRIP (5); 44 floats give
            // 22 vertices.
            GLES20.glDrawArrays(quad.flipped ? 6 : 5, 0, quad.vertexCount / 2);
            GLES20.glDisableVertexAttribArray(this.positionLocation);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.quads.clear();
        return createOutputFrame(frameInfo.source, this.frameBuffers.get(0).textureId, width, height);
    }

    @Override
    public final void release() {
        super.release();
        GLES20.glDeleteProgram(this.altProgramId);
    }

    public final void addQuad(QuadVertices quadVertices) {
        this.quads.add(quadVertices);
    }

    /**
     * Its vertex count is fixed at 44 floats, read as 22 x and y pairs, so the 176-byte direct
     * buffer fits exactly.
     */
    public static final class QuadVertices {
        // Direct buffers are shared between instances with the same vertex count.
        private static HashMap<Integer, FloatBuffer> buffersCache = new HashMap<>();
        private FloatBuffer buffer;
        private boolean flipped;
        private float[] vertices;
        private int vertexCount;

        public QuadVertices(float[] vertices) {
            this.vertices = vertices;
            this.vertexCount = 44;
            this.flipped = false;
            // Sharing one buffer works because process refills it just before each draw.
            if (buffersCache.containsKey(44)) {
                this.buffer = buffersCache.get(44);
                return;
            }
            this.buffer = ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffersCache.put(44, this.buffer);
        }
    }
}
