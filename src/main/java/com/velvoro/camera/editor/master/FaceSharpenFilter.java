/*
 * Sharpens the face regions of frames from a DetectorHost. For each detected face it rasterizes
 * two triangle strips built from the face's extra points into a mask framebuffer and runs that
 * mask through contourFilter and then blurFilter. It then draws a full-screen pass that combines
 * the current image with the processed mask. Faces are chained: each result pass reads the
 * previous face's result, and the last face's result becomes the output. Framebuffers sit in
 * BaseFilter's list as pairs, the mask at 2 * face and the result at 2 * face + 1.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STPoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FaceSharpenFilter extends BaseFilter {
    /**
     * Sets the scale uniform directly and the sharpness uniform at 0.3 times its value; e.g. 1.0
     * gives 1.0 and 0.3.
     */
    public float intensity;
    private int detectPositionHandle;
    private int detectProgram;
    private FrameSource.FrameInfo detailFrame;
    private int heightFactorHandle;
    private TextureRecycler blurFilter = new TextureRecycler();
    private TexturePassFilter contourFilter = new TexturePassFilter();
    /**
     * 176 bytes hold 44 floats, the x and y of the 22 strip vertices; upperPointsBuffer has the
     * same size.
     */
    private FloatBuffer lowerPointsBuffer = ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private int scaleHandle;
    private FrameSource.FrameInfo sharpenedFrame;
    private int sharpnessHandle;
    private int texture2Handle;
    private FloatBuffer upperPointsBuffer = ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private int widthFactorHandle;

    @Override
    protected final void onInit() {
        // Two programs: detectProgram draws the mask from positions alone, while programId samples
        // two textures and sets four float uniforms.
        this.detectProgram = GlUtil.createProgram(RawShaderReader.read(R.raw.au), RawShaderReader.read(R.raw.at));
        this.detectPositionHandle = GLES20.glGetAttribLocation(this.detectProgram, "position");
        this.programId = GlUtil.createProgram(RawShaderReader.read(R.raw.av), RawShaderReader.read(R.raw.as));
        this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
        this.programHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.textureHandle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.texture2Handle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
        this.scaleHandle = GLES20.glGetUniformLocation(this.programId, "scale");
        this.widthFactorHandle = GLES20.glGetUniformLocation(this.programId, "imageWidthFactor");
        this.heightFactorHandle = GLES20.glGetUniformLocation(this.programId, "imageHeightFactor");
        this.sharpnessHandle = GLES20.glGetUniformLocation(this.programId, "sharpness");
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        // Called first so a size change drops the framebuffer list before the indices below are
        // used.
        super.process(frameInfo);
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        STHumanAction action = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        if (action == null || action.faceCount == 0) {
            return frameInfo;
        }
        int width = frameInfo.width;
        int height = frameInfo.height;
        int texture = frameInfo.textureId;
        // Each face uses two framebuffers: the face mask and the sharpened result.
        for (int face = 0; face < action.faceCount; face++) {
            STPoint[] points = action.faces[face].extraFacePoints;
            // A face without extra points ends the pass: the framebuffer is unbound and the input
            // is returned, even if earlier faces were drawn.
            if (points.length == 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return frameInfo;
            }
            GLES20.glUseProgram(this.detectProgram);
            int lastIndex = this.frameBuffers.size() - 1;
            int maskIndex = face * 2;
            // The list either already has this slot from an earlier frame or holds 2 * face
            // entries, so the add appends; e.g. face 1 with size 2 adds at index 2.
            if (lastIndex < maskIndex) {
                this.frameBuffers.add(maskIndex, FrameBufferFactory.create(width, height));
            }
            bindFramebufferAndClear(this.frameBuffers.get(maskIndex).framebufferId, width, height);
            float[] upperPoints = new float[44];
            // Interleaves points 11–21 with 0–10 so the strip zigzags between two rows of eleven
            // points, 22 vertices giving 20 triangles.
            int[] upperOrder = {11, 0, 12, 1, 13, 2, 14, 3, 15, 4, 16, 5, 17, 6, 18, 7, 19, 8, 20, 9, 21, 10};
            for (int n = 0; n < upperOrder.length; n++) {
                int index = upperOrder[n];
                int offset = n * 2;
                // Pixel to clip space: x / width * 2 - 1, so x 360 on a 720-wide frame maps to 0.0
                // and x 0 maps to -1.0.
                double x = (double) (points[index].getX() / ((float) width));
                Double.isNaN(x);
                upperPoints[offset] = (float) ((x * 2.0d) - 1.0d);
                double y = (double) (points[index].getY() / ((float) height));
                Double.isNaN(y);
                upperPoints[offset + 1] = (float) ((y * 2.0d) - 1.0d);
            }
            GLES20.glEnableVertexAttribArray(this.detectPositionHandle);
            ((Buffer) this.upperPointsBuffer).clear();
            ((Buffer) this.upperPointsBuffer.put(upperPoints)).position(0);
            GLES20.glVertexAttribPointer(this.detectPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.upperPointsBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, upperOrder.length);
            float[] lowerPoints = new float[44];
            // Same zigzag for the second band, pairing points 22–32 with 33–43; points must
            // therefore hold at least 44 entries.
            int[] lowerOrder = {32, 31, 43, 30, 42, 29, 41, 28, 40, 27, 39, 26, 38, 25, 37, 24, 36, 23, 35, 22, 34, 33};
            for (int n = 0; n < lowerOrder.length; n++) {
                int index = lowerOrder[n];
                int offset = n * 2;
                double x = (double) (points[index].getX() / ((float) width));
                Double.isNaN(x);
                lowerPoints[offset] = (float) ((x * 2.0d) - 1.0d);
                double y = (double) (points[index].getY() / ((float) height));
                Double.isNaN(y);
                lowerPoints[offset + 1] = (float) ((y * 2.0d) - 1.0d);
            }
            ((Buffer) this.lowerPointsBuffer).clear();
            ((Buffer) this.lowerPointsBuffer.put(lowerPoints)).position(0);
            // The attribute stays enabled from the first strip; only its pointer changes.
            GLES20.glVertexAttribPointer(this.detectPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.lowerPointsBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, lowerOrder.length);
            GLES20.glDisableVertexAttribArray(this.detectPositionHandle);
            FrameSource source = frameInfo.source;
            int maskTexture = this.frameBuffers.get(maskIndex).textureId;
            double fullWidth = (double) width;
            Double.isNaN(fullWidth);
            double fullHeight = (double) height;
            Double.isNaN(fullHeight);
            // The mask texture is passed on with 30% of the frame size, e.g. 720x1280 becomes
            // 216x384.
            this.detailFrame = new FrameSource.FrameInfo(source, maskTexture, (int) (fullWidth * 0.3d), (int) (0.3d * fullHeight));
            this.detailFrame = this.contourFilter.process(this.detailFrame);
            this.blurFilter.setStrength(1.0f);
            this.sharpenedFrame = new FrameSource.FrameInfo(frameInfo.source, this.detailFrame.textureId, this.detailFrame.width, this.detailFrame.height);
            this.sharpenedFrame = this.blurFilter.process(this.sharpenedFrame);
            int resultIndex = maskIndex + 1;
            if (this.frameBuffers.size() - 1 < resultIndex) {
                this.frameBuffers.add(resultIndex, FrameBufferFactory.create(width, height));
            }
            bindFramebufferAndClear(this.frameBuffers.get(resultIndex).framebufferId, width, height);
            GLES20.glUseProgram(this.programId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // The first face reads the input frame, later faces read the previous face's result.
            if (face == 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            } else {
                // The previous result lives at 2 * (face - 1) + 1, e.g. face 2 reads index 3.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameBuffers.get(((face - 1) * 2) + 1).textureId);
            }
            // Unit 3 carries the current image and unit 4 below carries the processed mask; each
            // sampler uniform is given its unit number.
            GLES20.glUniform1i(this.textureHandle, 3);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.sharpenedFrame.textureId);
            GLES20.glUniform1i(this.texture2Handle, 4);
            // Three texels in texture coordinates, e.g. 3 / 720 ≈ 0.0042 for a 720-wide frame.
            GLES20.glUniform1f(this.widthFactorHandle, 3.0f / ((float) width));
            GLES20.glUniform1f(this.heightFactorHandle, 3.0f / ((float) height));
            GLES20.glUniform1f(this.sharpnessHandle, this.intensity * 0.3f);
            GLES20.glUniform1f(this.scaleHandle, this.intensity);
            GLES20.glEnableVertexAttribArray(this.positionAttribute);
            GLES20.glEnableVertexAttribArray(this.programHandle);
            ((Buffer) this.vertexBuffer).clear();
            ((Buffer) this.vertexBuffer.put(VERTEX_COORDS)).position(0);
            GLES20.glVertexAttribPointer(this.positionAttribute, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            ((Buffer) this.texCoordBuffer).clear();
            ((Buffer) this.texCoordBuffer.put(this.textureCoords)).position(0);
            GLES20.glVertexAttribPointer(this.programHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionAttribute);
            GLES20.glDisableVertexAttribArray(this.programHandle);
        }
        // Restores the default framebuffer so the last result target is no longer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The output is the last face's result, e.g. two faces give index 3.
        return createOutputFrame(frameInfo.source, this.frameBuffers.get(((action.faceCount - 1) * 2) + 1).textureId, width, height);
    }

    @Override
    public final void release() {
        super.release();
        // super.release frees programId and the framebuffers; detectProgram is deleted only here.
        GLES20.glDeleteProgram(this.detectProgram);
    }
}
