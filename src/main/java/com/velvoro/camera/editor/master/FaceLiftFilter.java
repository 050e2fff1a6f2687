/*
 * Reshapes detected faces on the GPU one face at a time, and each face's result feeds the next.
 * For face i, the curve program draws two five-vertex triangle strips built from landmark points
 * into framebuffer 2i, forming a mask on each side of the face. The input then goes at 30% size
 * through midBlurPass and midBlur, and the mask goes at 20% size through smallBlurPass and
 * maskBlur. The main program combines the current image, both processed copies of the input, the
 * processed mask and level into framebuffer 2i+1, whose texture feeds the next face. Frames
 * without a detector result or without faces are returned unchanged.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FaceLiftFilter extends BaseFilter {
    /**
     * These hold intermediate frames for the current face and are overwritten on every loop pass.
     * midFrame is the midBlurPass output and warpFrame the midBlur output of the reduced input;
     * smallFrame and maskFrame are the same two stages applied to the reduced mask.
     */
    protected FrameSource.FrameInfo midFrame;
    protected FrameSource.FrameInfo warpFrame;
    protected FrameSource.FrameInfo smallFrame;
    private FrameSource.FrameInfo maskFrame;
    private int curveProgram;
    private int curvePositionLocation;
    private int levelLocation;
    private int texture2Location;
    private int texture3Location;
    private int maskTextureLocation;
    /**
     * Sent to the composite shader's level uniform for each face. It is read on every frame, so
     * changes take effect on the next frame.
     */
    public float level;
    /**
     * Each array holds ten floats, five x,y vertices in clip space. They are refilled for each
     * face and copied into the matching direct buffer before drawing.
     */
    private float[] leftCurve = new float[10];
    private float[] rightCurve = new float[10];
    private final int curvePointCount = 5;
    private FloatBuffer leftCurveBuffer = ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer rightCurveBuffer = ByteBuffer.allocateDirect(176).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Helper passes owned by this filter and freed in release. They run in pairs: midBlurPass then
     * midBlur on the input, and smallBlurPass then maskBlur on the mask.
     */
    private TexturePassFilter midBlurPass;
    private TextureRecycler midBlur;
    private TexturePassFilter smallBlurPass;
    private TextureRecycler maskBlur;

    public FaceLiftFilter() {
        this.maskBlur = new TextureRecycler();
        this.midBlur = new TextureRecycler();
        this.midBlurPass = new TexturePassFilter();
        this.smallBlurPass = new TexturePassFilter();
    }

    @Override
    protected final void onInit() {
        // The curve program only uses a position attribute. The composite program pairs the shared
        // pass-through vertex shader with a fragment shader whose five uniform locations are
        // queried below.
        this.curveProgram = GlUtil.createProgram(RawShaderReader.read(R.raw.au), RawShaderReader.read(R.raw.at));
        this.curvePositionLocation = GLES20.glGetAttribLocation(this.curveProgram, "position");
        this.programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", RawShaderReader.read(R.raw.b6));
        this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
        // programHandle holds the texture-coordinate attribute location, not a program.
        this.programHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.textureHandle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.texture2Location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture2");
        this.texture3Location = GLES20.glGetUniformLocation(this.programId, "inputImageTexture3");
        this.maskTextureLocation = GLES20.glGetUniformLocation(this.programId, "maskTexture");
        this.levelLocation = GLES20.glGetUniformLocation(this.programId, "level");
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        super.process(frameInfo);
        // Only frames whose source is a DetectorHost carry face data; other frames pass through.
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        Object result = ((DetectorHost) frameInfo.source).getResult();
        // A null result or zero faces returns the input frame without drawing anything here.
        if (!(result == null || ((STHumanAction) result).faceCount == 0)) {
            int width = frameInfo.width;
            int height = frameInfo.height;
            int inputTexture = frameInfo.textureId;
            for (int i = 0; i < ((STHumanAction) result).faceCount; i++) {
                STMobile106 face106 = ((STHumanAction) result).faces[i].face106;
                // A face with an empty extra-point array aborts the whole frame. The default
                // framebuffer is rebound and the original input is returned, dropping any faces
                // already composited.
                if (((STHumanAction) result).faces[i].extraFacePoints.length == 0) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    return frameInfo;
                }
                GLES20.glUseProgram(this.curveProgram);
                // Framebuffers grow lazily in pairs, with the mask at 2i and the composite at
                // 2i+1. For face 1 on the first frame the list already holds 2 entries, so index 2
                // is appended. Once created, they are reused at the size they were made with.
                if (this.frameBuffers.size() - 1 < i * 2) {
                    this.frameBuffers.add(i * 2, FrameBufferFactory.create(width, height));
                }
                bindFramebufferAndClear(this.frameBuffers.get(i * 2).framebufferId, width, height);
                // x is the horizontal span from landmark 6 to landmark 84, and the first vertex
                // sits 30% of that span back from point 84. Each coordinate maps pixels to clip
                // space by v/size*2-1; for example, x=270 on a 1080-wide frame gives -0.5. y is
                // not flipped.
                float x = face106.getPoints_array()[84].getX() - face106.getPoints_array()[6].getX();
                this.leftCurve[0] = (((face106.getPoints_array()[84].getX() - (x * 0.3f)) / ((float) width)) * 2.0f) - 1.0f;
                this.leftCurve[1] = (((face106.getPoints_array()[84].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                // Strip order: (84x minus offset, 84y), (same x, 47y), (47x, 47y), (84x, 80y),
                // (47x, 45y). Five strip vertices give three triangles.
                this.leftCurve[2] = this.leftCurve[0];
                this.leftCurve[3] = (((face106.getPoints_array()[47].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.leftCurve[4] = (((face106.getPoints_array()[47].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.leftCurve[5] = (((face106.getPoints_array()[47].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.leftCurve[6] = (((face106.getPoints_array()[84].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.leftCurve[7] = (((face106.getPoints_array()[80].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.leftCurve[8] = (((face106.getPoints_array()[47].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.leftCurve[9] = (((face106.getPoints_array()[45].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                // The attribute stays enabled for both strips; only its pointer is switched to the
                // right-side buffer before the second draw.
                GLES20.glEnableVertexAttribArray(this.curvePositionLocation);
                ((Buffer) this.leftCurveBuffer).clear();
                ((Buffer) this.leftCurveBuffer.put(this.leftCurve)).position(0);
                GLES20.glVertexAttribPointer(this.curvePositionLocation, 2, GLES20.GL_FLOAT, false, 0, this.leftCurveBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 5);
                // Mirrors the left side using points 90, 26, 51, 81 and 45, with the 30% offset
                // added to point 90 instead of subtracted.
                x = face106.getPoints_array()[26].getX() - face106.getPoints_array()[90].getX();
                this.rightCurve[0] = (((face106.getPoints_array()[90].getX() + (x * 0.3f)) / ((float) width)) * 2.0f) - 1.0f;
                this.rightCurve[1] = (((face106.getPoints_array()[90].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.rightCurve[2] = this.rightCurve[0];
                this.rightCurve[3] = (((face106.getPoints_array()[51].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.rightCurve[4] = (((face106.getPoints_array()[51].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.rightCurve[5] = (((face106.getPoints_array()[51].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.rightCurve[6] = (((face106.getPoints_array()[90].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.rightCurve[7] = (((face106.getPoints_array()[81].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                this.rightCurve[8] = (((face106.getPoints_array()[51].getX() * 1.0f) / ((float) width)) * 2.0f) - 1.0f;
                this.rightCurve[9] = (((face106.getPoints_array()[45].getY() * 1.0f) / ((float) height)) * 2.0f) - 1.0f;
                ((Buffer) this.rightCurveBuffer).clear();
                ((Buffer) this.rightCurveBuffer.put(this.rightCurve)).position(0);
                GLES20.glVertexAttribPointer(this.curvePositionLocation, 2, GLES20.GL_FLOAT, false, 0, this.rightCurveBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 5);
                GLES20.glDisableVertexAttribArray(this.curvePositionLocation);
                // The int casts truncate: a 1080x1920 frame gives 324x576 here and 216x384 for the
                // mask at 20%.
                this.midFrame = new FrameSource.FrameInfo(frameInfo.source, inputTexture, (int) (((double) width) * 0.3d), (int) (((double) height) * 0.3d));
                this.midFrame = this.midBlurPass.process(this.midFrame);
                // The warp stage consumes the midBlurPass output, so the composite receives both
                // the once-processed and the twice-processed copy of the input.
                this.warpFrame = new FrameSource.FrameInfo(frameInfo.source, this.midFrame.textureId, this.midFrame.width, this.midFrame.height);
                this.warpFrame = this.midBlur.process(this.warpFrame);
                // Reads the mask just drawn into framebuffer 2i, so it must come after both curve
                // draws.
                this.smallFrame = new FrameSource.FrameInfo(frameInfo.source, this.frameBuffers.get(i * 2).textureId, (int) (((double) width) * 0.2d), (int) (0.2d * ((double) height)));
                this.smallFrame = this.smallBlurPass.process(this.smallFrame);
                this.maskFrame = new FrameSource.FrameInfo(frameInfo.source, this.smallFrame.textureId, this.smallFrame.width, this.smallFrame.height);
                this.maskFrame = this.maskBlur.process(this.maskFrame);
                if (this.frameBuffers.size() - 1 < (i * 2) + 1) {
                    this.frameBuffers.add((i * 2) + 1, FrameBufferFactory.create(width, height));
                }
                bindFramebufferAndClear(this.frameBuffers.get((i * 2) + 1).framebufferId, width, height);
                GLES20.glUseProgram(this.programId);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                // Face 0 reads the original input, and each later face reads the previous face's
                // composite at 2(i-1)+1, so corrections accumulate across faces.
                if (i == 0) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameBuffers.get(((i - 1) * 2) + 1).textureId);
                }
                // Texture units 3 to 6 hold, in order, the current image, midFrame, warpFrame and
                // maskFrame, matching the four sampler uniforms.
                GLES20.glUniform1i(this.textureHandle, 3);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.midFrame.textureId);
                GLES20.glUniform1i(this.texture2Location, 4);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.warpFrame.textureId);
                GLES20.glUniform1i(this.texture3Location, 5);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskFrame.textureId);
                GLES20.glUniform1i(this.maskTextureLocation, 6);
                GLES20.glUniform1f(this.levelLocation, this.level);
                GLES20.glEnableVertexAttribArray(this.positionAttribute);
                GLES20.glEnableVertexAttribArray(this.programHandle);
                ((Buffer) this.vertexBuffer).clear();
                ((Buffer) this.vertexBuffer.put(VERTEX_COORDS)).position(0);
                GLES20.glVertexAttribPointer(this.positionAttribute, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                ((Buffer) this.texCoordBuffer).clear();
                ((Buffer) this.texCoordBuffer.put(textureCoords)).position(0);
                GLES20.glVertexAttribPointer(this.programHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
                // A full-frame quad of four vertices rewrites every pixel of framebuffer 2i+1.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(this.positionAttribute);
                GLES20.glDisableVertexAttribArray(this.programHandle);
            }
            // Rebinds the default framebuffer before returning, so later drawing does not land in
            // this filter's target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The last face's composite contains all faces; with 2 faces this is framebuffer
            // (2-1)*2+1 = 3.
            return createOutputFrame(frameInfo.source, this.frameBuffers.get(((((STHumanAction) result).faceCount - 1) * 2) + 1).textureId, width, height);
        }
        return frameInfo;
    }

    @Override
    public final void release() {
        super.release();
        GLES20.glDeleteProgram(this.curveProgram);
        this.midBlurPass.release();
        this.midBlur.release();
        this.smallBlurPass.release();
        this.maskBlur.release();
    }
}
