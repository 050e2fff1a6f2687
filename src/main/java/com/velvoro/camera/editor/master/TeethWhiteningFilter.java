/*
 * Applies a lookup-table shader to a landmark-bounded region of each detected face and leaves the
 * rest of the frame as it was. Each frame is first copied whole into one framebuffer with a
 * pass-through program. The LUT program then draws over that copy one 32-vertex triangle strip per
 * qualifying face, sampling the input texture and a lookup texture loaded from assets in onInit. A
 * face qualifies when it has extra points and the vertical gap between points 95 and 111 is large
 * enough relative to the span from point 87 to point 103. The framebuffer's texture is returned
 * whether or not any face was drawn.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STPoint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public final class TeethWhiteningFilter extends BaseFilter {
    /**
     * Sent to the LUT program's intensity uniform before each face is drawn.
     */
    public float intensity;
    private int lutTexture;
    private int lutProgram;
    private int intensityLocation;
    private int lutPositionLocation;
    private int lutTexCoordLocation;
    private int lutTableLocation;
    private int lutImageLocation;
    /**
     * Each buffer holds 256 bytes, which is 64 floats: exactly the 32 x,y vertices held in
     * pointArray.
     */
    private FloatBuffer pointBuffer = ByteBuffer.allocateDirect(256).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(256).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Reused for every face: it is first filled with texture coordinates in [0,1], then converted
     * in place to clip space.
     */
    private float[] pointArray = new float[64];

    @Override
    protected final void onInit() {
        this.programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n}");
        this.positionAttribute = GLES20.glGetAttribLocation(this.programId, "position");
        this.programHandle = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.textureHandle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        // The lookup image is decoded synchronously from assets during onInit and uploaded once;
        // release deletes the texture.
        this.lutTexture = GlUtil.loadTexture(ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.ASSETS.wrap("lookupFilter/whiteTeethLut.png"), (DisplayImageOptions) null), false);
        // The LUT program exposes inputImageTexture, lookupTexture and intensity. programHandle
        // above holds the texture-coordinate attribute location.
        this.lutProgram = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", RawShaderReader.read(R.raw.b5));
        this.lutPositionLocation = GLES20.glGetAttribLocation(this.lutProgram, "position");
        this.lutTexCoordLocation = GLES20.glGetAttribLocation(this.lutProgram, "inputTextureCoordinate");
        this.lutImageLocation = GLES20.glGetUniformLocation(this.lutProgram, "inputImageTexture");
        this.lutTableLocation = GLES20.glGetUniformLocation(this.lutProgram, "lookupTexture");
        this.intensityLocation = GLES20.glGetUniformLocation(this.lutProgram, "intensity");
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        super.process(frameInfo);
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        STHumanAction action = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        // A null result or no faces returns the input frame itself, not a copy.
        if (action == null || action.faceCount == 0) {
            return frameInfo;
        }
        int width = frameInfo.width;
        int height = frameInfo.height;
        GLES20.glUseProgram(this.programId);
        // A single framebuffer is created lazily at the first frame's size and reused afterwards.
        if (this.frameBuffers.size() <= 0) {
            this.frameBuffers.add(FrameBufferFactory.create(width, height));
        }
        // This copy pass fills the whole target, so pixels outside the strips keep the input
        // image.
        bindFramebufferAndClear(this.frameBuffers.get(0).framebufferId, width, height);
        int inputTexture = frameInfo.textureId;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(this.textureHandle, 3);
        GLES20.glEnableVertexAttribArray(this.positionAttribute);
        GLES20.glEnableVertexAttribArray(this.programHandle);
        ((Buffer) this.vertexBuffer).clear();
        ((Buffer) this.vertexBuffer.put(VERTEX_COORDS)).position(0);
        GLES20.glVertexAttribPointer(this.positionAttribute, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        ((Buffer) this.texCoordBuffer).clear();
        ((Buffer) this.texCoordBuffer.put(textureCoords)).position(0);
        GLES20.glVertexAttribPointer(this.programHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttribute);
        GLES20.glDisableVertexAttribArray(this.programHandle);
        // The LUT state is bound once for all faces, with the lookup texture on unit 4 and the
        // input on unit 5. The strips sample the original input, not the copy.
        GLES20.glUseProgram(this.lutProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lutTexture);
        GLES20.glUniform1i(this.lutTableLocation, 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(this.lutImageLocation, 5);
        // Enabled once before the loop and disabled after it, so skipped faces need no cleanup.
        GLES20.glEnableVertexAttribArray(this.lutPositionLocation);
        GLES20.glEnableVertexAttribArray(this.lutTexCoordLocation);
        STPoint[] points;
        float mouthWidth;
        for (int i = 0; i < action.faceCount; i++) {
            points = action.faces[i].extraFacePoints;
            // An empty point set skips this face, keeping the copy and any faces already drawn.
            if (points.length <= 0) {
                continue;
            }
            // If this span is zero, the ratio below becomes NaN when the gap is also zero, so the
            // face is skipped, or Infinity when the gap is not zero, so the face is drawn. For
            // example, a gap of 3 over a width of 150 gives 0.02 and is drawn, while a gap of 2
            // gives about 0.013 and is skipped.
            mouthWidth = Math.abs(points[87].getX() - points[103].getX());
            // Skip this face unless the vertical gap between points 95 and 111 exceeds 1.5% of the span from point 87 to 103
            if (!(Math.abs(points[95].getY() - points[111].getY()) / mouthWidth > 0.015d)) {
                // A face that fails the test is skipped, and later faces are still whitened.
                continue;
            } else {
                // Vertex 0 is point 87 and vertex 31 is point 103. Between them the strip zigzags
                // between point 104+j and point 88+j: j=0 gives 104 and 88, and j=14 gives 118 and
                // 102.
                this.pointArray[0] = points[87].getX() / ((float) width);
                this.pointArray[1] = points[87].getY() / ((float) height);
                this.pointArray[62] = points[103].getX() / ((float) width);
                this.pointArray[63] = points[103].getY() / ((float) height);
                for (int j = 0; j < 15; j++) {
                    this.pointArray[(j * 4) + 2] = points[j + 104].getX() / ((float) width);
                    this.pointArray[(j * 4) + 3] = points[j + 104].getY() / ((float) height);
                    this.pointArray[(j * 4) + 4] = points[(j + 87) + 1].getX() / ((float) width);
                    this.pointArray[(j * 4) + 5] = points[(j + 87) + 1].getY() / ((float) height);
                }
                ((Buffer) this.textureCoordBuffer).clear();
                ((Buffer) this.textureCoordBuffer.put(this.pointArray)).position(0);
                // The pointer is set while the values are still texture coordinates. put copied
                // them into the buffer, so the in-place conversion below leaves them intact.
                GLES20.glVertexAttribPointer(this.lutTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
                for (int j = 0; j < 64; j++) {
                    // Maps [0,1] to [-1,1]; for example, 0.25 becomes -0.5. Each vertex is then
                    // drawn at the same spot it samples, so the region stays in place.
                    this.pointArray[j] = 2.0f * this.pointArray[j] - 1.0f;
                }
                ((Buffer) this.pointBuffer).clear();
                ((Buffer) this.pointBuffer.put(this.pointArray)).position(0);
                GLES20.glVertexAttribPointer(this.lutPositionLocation, 2, GLES20.GL_FLOAT, false, 0, this.pointBuffer);
                GLES20.glUniform1f(this.intensityLocation, this.intensity);
                // 32 vertices give 30 triangles covering the area between the two rows of points.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 32);
            }
        }
        GLES20.glDisableVertexAttribArray(this.lutPositionLocation);
        GLES20.glDisableVertexAttribArray(this.lutTexCoordLocation);
        // Rebinds the default framebuffer before returning the copy target's texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return createOutputFrame(frameInfo.source, this.frameBuffers.get(0).textureId, width, height);
    }

    @Override
    public final void release() {
        super.release();
        // Frees the lookup texture and the LUT program created in onInit, after the base cleanup.
        GLES20.glDeleteTextures(1, new int[]{this.lutTexture}, 0);
        GLES20.glDeleteProgram(this.lutProgram);
    }
}
