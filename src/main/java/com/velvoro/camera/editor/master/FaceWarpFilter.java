/*
 * Draws regions of a source bitmap, picked out by fixed standard landmark coordinates, onto the
 * positions of the landmarks detected for one face, and can then blur a polygon around that face
 * in a horizontal and then a vertical step. setSource supplies the bitmap and its crop. onInit
 * compiles the three programs that renderFace uses. renderFace fills framebuffer 0 with four
 * triangle strips: two built by computeMaskPoints and computeBrowMaskPoints, and two from fixed
 * landmark index ranges. When blur is requested it adds a fan and calls renderBlurPasses, which
 * fills framebuffers 1 and 2, and readPixels copies framebuffer 2 back to memory. The source
 * texture is uploaded lazily, and a replaced texture is deleted on the next render or in release.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STMobileFaceInfo;
import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STStandardPoints;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Warps a source bitmap onto the detected face region and can additionally
 * blur the face area in two passes into a separate framebuffer.
 */
public final class FaceWarpFilter extends com.velvoro.camera.editor.master.BaseFilter {
    /**
     * GL program handles, where -1 means not created; release checks this before deleting.
     * maskProgram draws the warped strips and fans, passProgram copies a texture unchanged, and
     * blurProgram is given a horizontal or a vertical texel offset for each draw.
     */
    private int maskProgram = -1;
    private int passProgram = -1;
    private int blurProgram = -1;

    /**
     * Locations in maskProgram, looked up once in onInit. zeroAlphaUniform sets useZeroAlpha to 0
     * for the four strips and to 1 for the fan drawn when blur is requested.
     */
    private int positionAttr;
    private int texCoordAttr;
    private int inputTextureUniform;
    private int zeroAlphaUniform;

    /**
     * Locations in blurProgram. In each draw exactly one of the two texel offsets is nonzero,
     * which picks a horizontal or a vertical step.
     */
    private int blurPositionAttr;
    private int blurTexCoordAttr;
    private int blurTextureUniform;
    private int blurTexelWidthUniform;
    private int blurTexelHeightUniform;

    /**
     * These are passProgram's locations, used for the full-screen copies into framebuffers 1 and 2
     * before each blur draw.
     */
    private int maskPositionAttr;
    private int maskTexCoordAttr;
    private int maskTextureUniform;

    /**
     * Bitmap sampled by the strips. While it is null, renderFace returns the input frame
     * unchanged.
     */
    private Bitmap sourceBitmap;
    /**
     * Crop of the bitmap, in the same coordinate space as the standard landmark table. Texture
     * coordinates are (x - cropLeft) / cropWidth and (y - cropTop) / cropHeight, so the crop spans
     * 0..1.
     */
    private float cropLeft;
    private float cropTop;
    private float cropWidth;
    private float cropHeight;

    /**
     * positionBuffer and texCoordBuffer2 hold 68 floats (34 vertices) for the 17-pair strips and
     * the 34-vertex fans. The two mask buffers hold 76 floats (38 vertices) for the 19-pair
     * strips.
     */
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer2;
    private FloatBuffer maskPositionBuffer;
    private FloatBuffer maskTexCoordBuffer;
    /**
     * GL name of the uploaded sourceBitmap, where -1 means it must be uploaded on the next
     * renderFace. staleSourceTexture keeps a replaced name until renderFace or release deletes it.
     */
    private int sourceTexture;
    private int staleSourceTexture = -1;

    public FaceWarpFilter() {
        // At 4 bytes per float these hold 68 and 76 floats. Native byte order is needed for direct
        // buffers handed to glVertexAttribPointer.
        positionBuffer = ByteBuffer.allocateDirect(4 * 68).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer2 = ByteBuffer.allocateDirect(4 * 68).order(ByteOrder.nativeOrder()).asFloatBuffer();
        maskPositionBuffer = ByteBuffer.allocateDirect(4 * 76).order(ByteOrder.nativeOrder()).asFloatBuffer();
        maskTexCoordBuffer = ByteBuffer.allocateDirect(4 * 76).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sourceTexture = -1;
    }

    /**
     * Keeps a reference to the bitmap and the crop values and defers the GL upload to renderFace.
     * The third and fourth values are read as width and height. renderFace rebuilds right and
     * bottom as left + width and top + height.
     */
    public final void setSource(Bitmap bitmap, float[] rectLTRB) {
        this.sourceBitmap = bitmap;
        this.cropLeft = rectLTRB[0];
        this.cropTop = rectLTRB[1];
        this.cropWidth = rectLTRB[2];
        this.cropHeight = rectLTRB[3];
        // A second call before the next render leaves staleSourceTexture as it is, because
        // sourceTexture is already -1 by then.
        if (sourceTexture != -1) {
            staleSourceTexture = sourceTexture;
        }
        sourceTexture = -1;
    }

    @Override
    public final void onInit() {
        // The fragment shader comes from a raw resource, and the uniform useZeroAlpha is looked up
        // in it by name. The inline vertex shader passes position through and forwards the texture
        // coordinate's xy.
        maskProgram = com.velvoro.camera.editor.master.GlUtil.createProgram(
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                com.velvoro.camera.editor.master.RawShaderReader.read(R.raw.ag));
        zeroAlphaUniform = GLES20.glGetUniformLocation(maskProgram, "useZeroAlpha");
        positionAttr = GLES20.glGetAttribLocation(maskProgram, "position");
        texCoordAttr = GLES20.glGetAttribLocation(maskProgram, "inputTextureCoordinate");
        inputTextureUniform = GLES20.glGetUniformLocation(maskProgram, "inputImageTexture");

        // Both of blurProgram's shaders come from raw resources. renderBlurPasses drives them
        // through texelWidthOffset and texelHeightOffset.
        blurProgram = com.velvoro.camera.editor.master.GlUtil.createProgram(
                com.velvoro.camera.editor.master.RawShaderReader.read(R.raw.af),
                com.velvoro.camera.editor.master.RawShaderReader.read(R.raw.ae));
        blurPositionAttr = GLES20.glGetAttribLocation(blurProgram, "position");
        blurTexCoordAttr = GLES20.glGetAttribLocation(blurProgram, "inputTextureCoordinate");
        blurTextureUniform = GLES20.glGetUniformLocation(blurProgram, "inputImageTexture");
        blurTexelHeightUniform = GLES20.glGetUniformLocation(blurProgram, "texelHeightOffset");
        blurTexelWidthUniform = GLES20.glGetUniformLocation(blurProgram, "texelWidthOffset");

        // Pass-through program: the fragment shader samples inputImageTexture at the interpolated
        // coordinate and writes the result unchanged.
        passProgram = com.velvoro.camera.editor.master.GlUtil.createProgram(
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        maskPositionAttr = GLES20.glGetAttribLocation(passProgram, "position");
        maskTexCoordAttr = GLES20.glGetAttribLocation(passProgram, "inputTextureCoordinate");
        maskTextureUniform = GLES20.glGetUniformLocation(passProgram, "inputImageTexture");
    }

    /**
     * Draws the warped face into framebuffer 0 and, if writeBlur is set, runs the blur passes. It
     * returns a 480x480 frame over framebuffer 2 (blurred) or over framebuffer 0. It returns info
     * untouched when the source is not a DetectorHost, when no bitmap was set, or when faceInfo is
     * null. faceInfo needs a face106 rect with nonzero width and height, and extraFacePoints up to
     * index 133, because every vertex is indexed by and normalized against them.
     */
    public final FrameSource.FrameInfo renderFace(STMobileFaceInfo faceInfo, FrameSource.FrameInfo info, boolean writeBlur) {
        // super.process runs first, even for frames that take an early return.
        super.process(info);
        if (!(info.source instanceof com.velvoro.camera.editor.master.DetectorHost)) {
            return info;
        }
        if (sourceBitmap == null || faceInfo == null) {
            return info;
        }

        // Framebuffer 0 is created on first use at 480x480 and reused after that, so its size does
        // not follow the input frame.
        if (frameBuffers.size() == 0 || frameBuffers.get(0) == null) {
            frameBuffers.add(0, com.velvoro.camera.editor.master.FrameBufferFactory.create(480, 480));
        }
        // Framebuffer 0 stays the target for every draw below until renderBlurPasses switches
        // targets.
        bindFramebufferAndClear(frameBuffers.get(0).framebufferId, 480, 480);

        GLES20.glUseProgram(maskProgram);
        // Lazy upload. After setSource resets sourceTexture to -1, the old texture is deleted here
        // first. The current bitmap is then uploaded once and reused on later frames.
        if (sourceTexture == -1) {
            if (staleSourceTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{staleSourceTexture}, 0);
                staleSourceTexture = -1;
            }
            sourceTexture = com.velvoro.camera.editor.master.GlUtil.loadTexture(sourceBitmap, false);
        }
        // Set to 0 for the four strips. The blur fan switches it to 1, and it stays 1 until the
        // next frame resets it here.
        GLES20.glUniform1f(zeroAlphaUniform, 0.0f);
        // The source texture goes on unit 2, and inputImageTexture is pointed at unit 2 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(inputTextureUniform, 2);

        // First strip: 19 columns, each a top/bottom pair, for 38 vertices. Texture coordinates
        // come from tcTop and tcBottom, which are the standard contour and its copies moved to the
        // crop's top edge. The crop is passed as {left, top, right, bottom}.
        float[] texCoords = new float[76];
        PointF[] tcTop = new PointF[19];
        PointF[] tcBottom = new PointF[19];
        PointF[] tcTopBase = new PointF[19];
        PointF[] tcBottomExt = new PointF[19];
        computeMaskPoints(faceInfo, new float[]{cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight},
                tcTop, tcBottom, tcTopBase, tcBottomExt);
        // Each texture coordinate is the offset within the crop divided by the crop size. With
        // cropLeft 100 and cropWidth 200, x = 150 gives 0.25.
        for (int i = 0; i < 19; i++) {
            texCoords[i * 4] = (tcTop[i].x - cropLeft) / cropWidth;
            texCoords[i * 4 + 1] = (tcTop[i].y - cropTop) / cropHeight;
            texCoords[i * 4 + 2] = (tcBottom[i].x - cropLeft) / cropWidth;
            texCoords[i * 4 + 3] = (tcBottom[i].y - cropTop) / cropHeight;
        }
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        maskTexCoordBuffer.clear();
        maskTexCoordBuffer.put(texCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, maskTexCoordBuffer);

        // Positions come from a second computeMaskPoints call with the same inputs, this time
        // using its detected-space outputs: mpTopBase is the detected contour and mpBottomExt its
        // extended copy.
        STMobile106 face106 = faceInfo.face106;
        float[] posCoords = new float[76];
        PointF[] mpTop = new PointF[19];
        PointF[] mpBottom = new PointF[19];
        PointF[] mpTopBase = new PointF[19];
        PointF[] mpBottomExt = new PointF[19];
        computeMaskPoints(faceInfo, new float[]{cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight},
                mpTop, mpBottom, mpTopBase, mpBottomExt);
        for (int i = 0; i < 19; i++) {
            // Maps the face rect to clip space as 2 * (x - left) / (right - left) - 1. With left
            // 40 and right 240, x = 90 gives 2 * 50 / 200 - 1 = -0.5. The rect edges map to -1 and
            // 1, so the face rect fills the 480x480 target.
            posCoords[i * 4] = (float) (2.0 * (mpTopBase[i].x - face106.getRect().getRect().left) /
                    (face106.getRect().getRect().right - face106.getRect().getRect().left) - 1.0);
            posCoords[i * 4 + 1] = (float) (2.0 * (mpTopBase[i].y - face106.getRect().getRect().top) /
                    (face106.getRect().getRect().bottom - face106.getRect().getRect().top) - 1.0);
            posCoords[i * 4 + 2] = (float) (2.0 * (mpBottomExt[i].x - face106.getRect().getRect().left) /
                    (face106.getRect().getRect().right - face106.getRect().getRect().left) - 1.0);
            posCoords[i * 4 + 3] = (float) (2.0 * (mpBottomExt[i].y - face106.getRect().getRect().top) /
                    (face106.getRect().getRect().bottom - face106.getRect().getRect().top) - 1.0);
        }
        // Vertices alternate top and bottom for each column. GL_TRIANGLE_STRIP therefore turns the
        // 38 vertices into 36 triangles, two per quad between neighbouring columns.
        GLES20.glEnableVertexAttribArray(positionAttr);
        maskPositionBuffer.clear();
        maskPositionBuffer.put(posCoords).position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, maskPositionBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 38);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        // Second strip, from computeBrowMaskPoints. It uses the contour through points 70,
        // 119..133 and 86, extended toward the crop's bottom edge, and is drawn the same way as
        // the first.
        float[] browTexCoords = new float[76];
        PointF[] browTop = new PointF[19];
        PointF[] browBottom = new PointF[19];
        PointF[] browTopBase = new PointF[19];
        PointF[] browBottomExt = new PointF[19];
        computeBrowMaskPoints(faceInfo, new float[]{cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight},
                browTop, browBottom, browTopBase, browBottomExt);
        for (int i = 0; i < 19; i++) {
            browTexCoords[i * 4] = (browTop[i].x - cropLeft) / cropWidth;
            browTexCoords[i * 4 + 1] = (browTop[i].y - cropTop) / cropHeight;
            browTexCoords[i * 4 + 2] = (browBottom[i].x - cropLeft) / cropWidth;
            browTexCoords[i * 4 + 3] = (browBottom[i].y - cropTop) / cropHeight;
        }
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        maskTexCoordBuffer.clear();
        maskTexCoordBuffer.put(browTexCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, maskTexCoordBuffer);

        // As with the first strip, the detected-space outputs of a repeated call supply the
        // positions.
        STMobile106 face106b = faceInfo.face106;
        float[] browPosCoords = new float[76];
        PointF[] browPosTop = new PointF[19];
        PointF[] browPosBottom = new PointF[19];
        PointF[] browPosTopBase = new PointF[19];
        PointF[] browPosBottomExt = new PointF[19];
        computeBrowMaskPoints(faceInfo, new float[]{cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight},
                browPosTop, browPosBottom, browPosTopBase, browPosBottomExt);
        for (int i = 0; i < 19; i++) {
            browPosCoords[i * 4] = (float) (2.0 * (browPosTopBase[i].x - face106b.getRect().getRect().left) /
                    (face106b.getRect().getRect().right - face106b.getRect().getRect().left) - 1.0);
            browPosCoords[i * 4 + 1] = (float) (2.0 * (browPosTopBase[i].y - face106b.getRect().getRect().top) /
                    (face106b.getRect().getRect().bottom - face106b.getRect().getRect().top) - 1.0);
            browPosCoords[i * 4 + 2] = (float) (2.0 * (browPosBottomExt[i].x - face106b.getRect().getRect().left) /
                    (face106b.getRect().getRect().right - face106b.getRect().getRect().left) - 1.0);
            browPosCoords[i * 4 + 3] = (float) (2.0 * (browPosBottomExt[i].y - face106b.getRect().getRect().top) /
                    (face106b.getRect().getRect().bottom - face106b.getRect().getRect().top) - 1.0);
        }
        GLES20.glEnableVertexAttribArray(positionAttr);
        maskPositionBuffer.clear();
        maskPositionBuffer.put(browPosCoords).position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, maskPositionBuffer);
        // Same 38-vertex strip layout as the first draw. It uses the same attribute locations, so
        // the buffers are rebound before the draw.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 38);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        // Third strip: 17 pairs linking standard points 70..86 with 87..103, for 34 vertices.
        // STPointsExtra is interleaved, so the x and y of point n sit at elements 2n and 2n + 1.
        float[] ftCoords = new float[68];
        for (int i = 0; i < 17; i++) {
            ftCoords[i * 4] = (STStandardPoints.STPointsExtra[(i + 70) * 2] - cropLeft) / cropWidth;
            ftCoords[i * 4 + 1] = (STStandardPoints.STPointsExtra[(i + 70) * 2 + 1] - cropTop) / cropHeight;
            ftCoords[i * 4 + 2] = (STStandardPoints.STPointsExtra[(i + 87) * 2] - cropLeft) / cropWidth;
            ftCoords[i * 4 + 3] = (STStandardPoints.STPointsExtra[(i + 87) * 2 + 1] - cropTop) / cropHeight;
        }
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        texCoordBuffer2.clear();
        texCoordBuffer2.put(ftCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);

        // Positions use the same indices on the detected points, so the band between the two
        // standard rows lands between the matching detected rows.
        STPoint[] extraPoints = faceInfo.extraFacePoints;
        STMobile106 face106c = faceInfo.face106;
        float[] ftPositions = new float[68];
        for (int i = 0; i < 17; i++) {
            ftPositions[i * 4] = (float) (2.0 * (extraPoints[i + 70].getX() - face106c.getRect().getRect().left) /
                    (face106c.getRect().getRect().right - face106c.getRect().getRect().left)) - 1.0f;
            ftPositions[i * 4 + 1] = (float) (2.0 * (extraPoints[i + 70].getY() - face106c.getRect().getRect().top) /
                    (face106c.getRect().getRect().bottom - face106c.getRect().getRect().top)) - 1.0f;
            ftPositions[i * 4 + 2] = (float) (2.0 * (extraPoints[i + 87].getX() - face106c.getRect().getRect().left) /
                    (face106c.getRect().getRect().right - face106c.getRect().getRect().left)) - 1.0f;
            ftPositions[i * 4 + 3] = (float) (2.0 * (extraPoints[i + 87].getY() - face106c.getRect().getRect().top) /
                    (face106c.getRect().getRect().bottom - face106c.getRect().getRect().top)) - 1.0f;
        }
        GLES20.glEnableVertexAttribArray(positionAttr);
        positionBuffer.clear();
        positionBuffer.put(ftPositions).position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        // 34 vertices in 17 columns give 32 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 34);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        // Fourth strip, 17 pairs. Offsets 174/175 and 140/141 are standard points 87 and 70. Next
        // come points 104..118 paired with 119..133, and last come offsets 206/207 and 172/173,
        // which are points 103 and 86.
        float[] bfCoords = new float[68];
        bfCoords[0] = (STStandardPoints.STPointsExtra[174] - cropLeft) / cropWidth;
        bfCoords[1] = (STStandardPoints.STPointsExtra[175] - cropTop) / cropHeight;
        bfCoords[2] = (STStandardPoints.STPointsExtra[140] - cropLeft) / cropWidth;
        bfCoords[3] = (STStandardPoints.STPointsExtra[141] - cropTop) / cropHeight;
        for (int i = 0; i < 15; i++) {
            bfCoords[(i + 1) * 4] = (STStandardPoints.STPointsExtra[(i + 104) * 2] - cropLeft) / cropWidth;
            bfCoords[(i + 1) * 4 + 1] = (STStandardPoints.STPointsExtra[(i + 104) * 2 + 1] - cropTop) / cropHeight;
            bfCoords[(i + 1) * 4 + 2] = (STStandardPoints.STPointsExtra[(i + 119) * 2] - cropLeft) / cropWidth;
            bfCoords[(i + 1) * 4 + 3] = (STStandardPoints.STPointsExtra[(i + 119) * 2 + 1] - cropTop) / cropHeight;
        }
        bfCoords[64] = (STStandardPoints.STPointsExtra[206] - cropLeft) / cropWidth;
        bfCoords[65] = (STStandardPoints.STPointsExtra[207] - cropTop) / cropHeight;
        bfCoords[66] = (STStandardPoints.STPointsExtra[172] - cropLeft) / cropWidth;
        bfCoords[67] = (STStandardPoints.STPointsExtra[173] - cropTop) / cropHeight;
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        texCoordBuffer2.clear();
        texCoordBuffer2.put(bfCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);

        // Positions repeat the same sequence on the detected points: 87 and 70, then 104..118 with
        // 119..133, then 103 and 86.
        STPoint[] bfExtraPoints = faceInfo.extraFacePoints;
        STMobile106 face106d = faceInfo.face106;
        float[] bfPositions = new float[68];
        bfPositions[0] = (float) (2.0 * (bfExtraPoints[87].getX() - face106d.getRect().getRect().left) /
                (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
        bfPositions[1] = (float) (2.0 * (bfExtraPoints[87].getY() - face106d.getRect().getRect().top) /
                (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
        bfPositions[2] = (float) (2.0 * (bfExtraPoints[70].getX() - face106d.getRect().getRect().left) /
                (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
        bfPositions[3] = (float) (2.0 * (bfExtraPoints[70].getY() - face106d.getRect().getRect().top) /
                (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
        for (int i = 0; i < 15; i++) {
            bfPositions[(i + 1) * 4] = (float) (2.0 * (bfExtraPoints[i + 104].getX() - face106d.getRect().getRect().left) /
                    (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
            bfPositions[(i + 1) * 4 + 1] = (float) (2.0 * (bfExtraPoints[i + 104].getY() - face106d.getRect().getRect().top) /
                    (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
            bfPositions[(i + 1) * 4 + 2] = (float) (2.0 * (bfExtraPoints[i + 119].getX() - face106d.getRect().getRect().left) /
                    (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
            bfPositions[(i + 1) * 4 + 3] = (float) (2.0 * (bfExtraPoints[i + 119].getY() - face106d.getRect().getRect().top) /
                    (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
        }
        bfPositions[64] = (float) (2.0 * (bfExtraPoints[103].getX() - face106d.getRect().getRect().left) /
                (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
        bfPositions[65] = (float) (2.0 * (bfExtraPoints[103].getY() - face106d.getRect().getRect().top) /
                (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
        bfPositions[66] = (float) (2.0 * (bfExtraPoints[86].getX() - face106d.getRect().getRect().left) /
                (face106d.getRect().getRect().right - face106d.getRect().getRect().left)) - 1.0f;
        bfPositions[67] = (float) (2.0 * (bfExtraPoints[86].getY() - face106d.getRect().getRect().top) /
                (face106d.getRect().getRect().bottom - face106d.getRect().getRect().top)) - 1.0f;
        GLES20.glEnableVertexAttribArray(positionAttr);
        positionBuffer.clear();
        positionBuffer.put(bfPositions).position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        // Drawn with the same 34-vertex layout as the third strip, which leaves no gap between the
        // third strip's lower row and this strip's upper row.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 34);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        // Blur branch: draws a fan over the detected face, then runs renderBlurPasses on
        // framebuffer 0.
        if (writeBlur) {
            // The fan centre is the midpoint of detected points 95 and 111. Vertices 1..17 are
            // points 87..103, and vertices 18..32 run from 118 down to 104 (118 - i + 18). The rim
            // therefore follows one row forward and the other row back.
            STPoint[] blurExtraPoints = faceInfo.extraFacePoints;
            STMobile106 blurFace106 = faceInfo.face106;
            float[] blurPositions = new float[68];
            PointF noseTop = new PointF(blurExtraPoints[95].getX(), blurExtraPoints[95].getY());
            PointF noseBottom = new PointF(blurExtraPoints[111].getX(), blurExtraPoints[111].getY());
            PointF noseMid = midpoint(noseTop, noseBottom);
            blurPositions[0] = (float) (2.0 * (noseMid.x - blurFace106.getRect().getRect().left) /
                    (blurFace106.getRect().getRect().right - blurFace106.getRect().getRect().left)) - 1.0f;
            blurPositions[1] = (float) (2.0 * (noseMid.y - blurFace106.getRect().getRect().top) /
                    (blurFace106.getRect().getRect().bottom - blurFace106.getRect().getRect().top)) - 1.0f;
            for (int i = 1; i < 18; i++) {
                blurPositions[i * 2] = (float) (2.0 * (blurExtraPoints[i + 86].getX() - blurFace106.getRect().getRect().left) /
                        (blurFace106.getRect().getRect().right - blurFace106.getRect().getRect().left)) - 1.0f;
                blurPositions[i * 2 + 1] = (float) (2.0 * (blurExtraPoints[i + 86].getY() - blurFace106.getRect().getRect().top) /
                        (blurFace106.getRect().getRect().bottom - blurFace106.getRect().getRect().top)) - 1.0f;
            }
            for (int i = 18; i < 33; i++) {
                blurPositions[i * 2] = (float) (2.0 * (blurExtraPoints[118 - i + 18].getX() - blurFace106.getRect().getRect().left) /
                        (blurFace106.getRect().getRect().right - blurFace106.getRect().getRect().left)) - 1.0f;
                blurPositions[i * 2 + 1] = (float) (2.0 * (blurExtraPoints[118 - i + 18].getY() - blurFace106.getRect().getRect().top) /
                        (blurFace106.getRect().getRect().bottom - blurFace106.getRect().getRect().top)) - 1.0f;
            }
            // Repeating vertex 1 as vertex 33 closes the rim, so 34 vertices give 32 triangles.
            blurPositions[66] = blurPositions[2];
            blurPositions[67] = blurPositions[3];
            float[] blurTexCoords = new float[68];
            // Texture coordinates are the clip positions mapped back to 0..1 as (p + 1) / 2, so
            // -0.5 becomes 0.25.
            for (int i = 0; i < 68; i++) {
                blurTexCoords[i] = (float) (blurPositions[i] + 1.0) / 2.0f;
            }
            GLES20.glEnableVertexAttribArray(positionAttr);
            GLES20.glEnableVertexAttribArray(texCoordAttr);
            // The fan samples whatever is still bound on unit 2, which is the source texture, with
            // useZeroAlpha now set to 1.
            GLES20.glUniform1f(zeroAlphaUniform, 1.0f);
            positionBuffer.clear();
            positionBuffer.put(blurPositions).position(0);
            GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
            texCoordBuffer2.clear();
            texCoordBuffer2.put(blurTexCoords).position(0);
            GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 34);
            GLES20.glDisableVertexAttribArray(positionAttr);
            GLES20.glDisableVertexAttribArray(texCoordAttr);
            // renderBlurPasses reads framebuffer 0's texture and leaves its result in framebuffer
            // 2.
            renderBlurPasses(faceInfo, frameBuffers.get(0));
            // The default framebuffer is rebound before the texture is handed back.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return createOutputFrame(info.source, frameBuffers.get(2).textureId, 480, 480);
        } else {
            // Without blur, framebuffers 1 and 2 are neither created nor written on this call.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return createOutputFrame(info.source, frameBuffers.get(0).textureId, 480, 480);
        }
    }

    /**
     * Reads framebuffer 2, the blurred result, as 480 x 480 RGBA bytes: 480 * 480 * 4 = 921600.
     * Framebuffer 2 exists only after renderFace has run with writeBlur set. glReadPixels fills
     * rows starting from the bottom of the framebuffer. The default framebuffer is rebound
     * afterwards.
     */
    public final ByteBuffer readPixels() {
        int width = 480;
        int height = 480;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers.get(2).framebufferId);
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return buffer;
    }

    /**
     * Blurs only the region inside a fan around the detected face and leaves the rest of
     * currentFrame as it is. Each output framebuffer first gets a full-screen copy of its input
     * through passProgram, and then blurProgram draws the fan over it. Framebuffer 1 gets a
     * horizontal step read from currentFrame. Framebuffer 2 gets a vertical step read from
     * framebuffer 1, so its fan region carries both directions.
     */
    private void renderBlurPasses(STMobileFaceInfo faceInfo, com.velvoro.camera.editor.master.TextureFrame currentFrame) {
        STMobile106 face106 = faceInfo.face106;
        STPoint[] extraPoints = faceInfo.extraFacePoints;
        float[] maskPositions = new float[68];
        // The fan centre is again the midpoint of detected points 95 and 111. Vertices 1..17 are
        // points 70..86 (i + 69).
        PointF noseTop = new PointF(extraPoints[95].getX(), extraPoints[95].getY());
        PointF noseBottom = new PointF(extraPoints[111].getX(), extraPoints[111].getY());
        PointF noseMid = midpoint(noseTop, noseBottom);
        maskPositions[0] = (float) (2.0 * (noseMid.x - face106.getRect().getRect().left) /
                (face106.getRect().getRect().right - face106.getRect().getRect().left) - 1.0);
        maskPositions[1] = (float) (2.0 * (noseMid.y - face106.getRect().getRect().top) /
                (face106.getRect().getRect().bottom - face106.getRect().getRect().top) - 1.0);
        for (int i = 1; i < 18; i++) {
            maskPositions[i * 2] = (float) (2.0 * (extraPoints[i + 69].getX() - face106.getRect().getRect().left) /
                    (face106.getRect().getRect().right - face106.getRect().getRect().left) - 1.0);
            maskPositions[i * 2 + 1] = (float) (2.0 * (extraPoints[i + 69].getY() - face106.getRect().getRect().top) /
                    (face106.getRect().getRect().bottom - face106.getRect().getRect().top) - 1.0);
        }
        // Walks the points 133 down to 119.
        for (int i = 18; i < 33; i++) {
            maskPositions[i * 2] = (float) (2.0 * (extraPoints[151 - i].getX() - face106.getRect().getRect().left) /
                    (face106.getRect().getRect().right - face106.getRect().getRect().left) - 1.0);
            maskPositions[i * 2 + 1] = (float) (2.0 * (extraPoints[151 - i].getY() - face106.getRect().getRect().top) /
                    (face106.getRect().getRect().bottom - face106.getRect().getRect().top) - 1.0);
        }
        // Vertex 33 repeats vertex 1 to close the rim.
        maskPositions[66] = maskPositions[2];
        maskPositions[67] = maskPositions[3];
        // These texture coordinates are the positions remapped to 0..1, so each fan pixel samples
        // the same spot of the full-frame input that it overwrites.
        float[] maskTexCoords = new float[68];
        for (int i = 0; i < 68; i++) {
            maskTexCoords[i] = (maskPositions[i] + 1.0f) / 2.0f;
        }

        // Framebuffers 1 and 2 take currentFrame's size when they are first created and are not
        // resized afterwards.
        int width = currentFrame.width;
        int height = currentFrame.height;
        // Adding at index 1 when size() < 2 relies on framebuffer 0 already existing, which
        // renderFace ensures before calling this.
        if (frameBuffers.size() < 2) {
            frameBuffers.add(1, com.velvoro.camera.editor.master.FrameBufferFactory.create(width, height));
        }
        bindFramebufferAndClear(frameBuffers.get(1).framebufferId, width, height);
        // A full-screen copy of currentFrame into framebuffer 1 with the base quad, so pixels
        // outside the fan keep the unblurred image.
        GLES20.glUseProgram(passProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentFrame.textureId);
        GLES20.glUniform1i(maskTextureUniform, 3);
        GLES20.glEnableVertexAttribArray(maskTexCoordAttr);
        GLES20.glEnableVertexAttribArray(maskPositionAttr);
        texCoordBuffer.clear();
        texCoordBuffer.put(textureCoords).position(0);
        GLES20.glVertexAttribPointer(maskTexCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        vertexBuffer.clear();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(maskPositionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(maskTexCoordAttr);
        GLES20.glDisableVertexAttribArray(maskPositionAttr);

        // Horizontal blur
        GLES20.glUseProgram(blurProgram);
        // Samples currentFrame rather than framebuffer 1, so the horizontal step reads the
        // original pixels. The step is one texel, 1 / width; at width 480 that is about 0.00208 in
        // texture space, and the height offset of 0 keeps the step horizontal.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentFrame.textureId);
        GLES20.glUniform1i(blurTextureUniform, 4);
        GLES20.glUniform1f(blurTexelWidthUniform, 1.0f / width);
        GLES20.glUniform1f(blurTexelHeightUniform, 0.0f);
        GLES20.glEnableVertexAttribArray(blurPositionAttr);
        GLES20.glEnableVertexAttribArray(blurTexCoordAttr);
        positionBuffer.clear();
        positionBuffer.put(maskPositions).position(0);
        GLES20.glVertexAttribPointer(blurPositionAttr, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        texCoordBuffer2.clear();
        texCoordBuffer2.put(maskTexCoords).position(0);
        GLES20.glVertexAttribPointer(blurTexCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
        // Draws only the fan, overwriting the copied face region.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 34);
        GLES20.glDisableVertexAttribArray(blurPositionAttr);
        GLES20.glDisableVertexAttribArray(blurTexCoordAttr);

        // Vertical pass uses the same shader as the horizontal blur.
        if (frameBuffers.size() < 3) {
            // Framebuffer 2 is created on first use at the same size as framebuffer 1.
            frameBuffers.add(2, com.velvoro.camera.editor.master.FrameBufferFactory.create(width, height));
        }
        bindFramebufferAndClear(frameBuffers.get(2).framebufferId, width, height);
        // Copies framebuffer 1, already blurred horizontally, full-screen into framebuffer 2.
        GLES20.glUseProgram(passProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffers.get(1).textureId);
        GLES20.glUniform1i(maskTextureUniform, 5);
        GLES20.glEnableVertexAttribArray(maskTexCoordAttr);
        GLES20.glEnableVertexAttribArray(maskPositionAttr);
        texCoordBuffer.clear();
        texCoordBuffer.put(textureCoords).position(0);
        GLES20.glVertexAttribPointer(maskTexCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        vertexBuffer.clear();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(maskPositionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(maskTexCoordAttr);
        GLES20.glDisableVertexAttribArray(maskPositionAttr);
        // A vertical step of 1 / height, read from framebuffer 1 and drawn over the fan, so both
        // directions combine inside it.
        GLES20.glUseProgram(blurProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffers.get(1).textureId);
        GLES20.glUniform1i(blurTextureUniform, 6);
        GLES20.glUniform1f(blurTexelWidthUniform, 0.0f);
        GLES20.glUniform1f(blurTexelHeightUniform, 1.0f / height);
        GLES20.glEnableVertexAttribArray(blurPositionAttr);
        GLES20.glEnableVertexAttribArray(blurTexCoordAttr);
        positionBuffer.clear();
        positionBuffer.put(maskPositions).position(0);
        GLES20.glVertexAttribPointer(blurPositionAttr, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        texCoordBuffer2.clear();
        texCoordBuffer2.put(maskTexCoords).position(0);
        GLES20.glVertexAttribPointer(blurTexCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 34);
        GLES20.glDisableVertexAttribArray(blurPositionAttr);
        GLES20.glDisableVertexAttribArray(blurTexCoordAttr);
    }

    /**
     * Builds the rows for the first strip. In standard space, outTop runs from the crop's left
     * mid-edge through standard points 70..86 to the crop's right mid-edge, and outBottom moves
     * each of these to the crop's top edge. In detected space, detectedTopBase holds detected
     * points 70..86 plus two derived endpoints, and outDetected holds the matching extended
     * points. crop is {left, top, right, bottom}, and all four arrays need 19 slots.
     */
    private static void computeMaskPoints(STMobileFaceInfo faceInfo, float[] crop,
                                          PointF[] outTop, PointF[] outBottom,
                                          PointF[] detectedTopBase, PointF[] outDetected) {
        STPoint[] extraPoints = faceInfo.extraFacePoints;
        STMobile106 face106 = faceInfo.face106;

        PointF stLeft = standardPointAt(70);
        PointF stRight = standardPointAt(86);
        PointF stTop = standardPointAt(78);
        PointF stBottom = standardPointAt(95);
        PointF detLeft = new PointF(extraPoints[70].getX(), extraPoints[70].getY());
        PointF detRight = new PointF(extraPoints[86].getX(), extraPoints[86].getY());
        PointF detTop = new PointF(extraPoints[78].getX(), extraPoints[78].getY());
        PointF detBottom = new PointF(extraPoints[95].getX(), extraPoints[95].getY());
        float stWidth = distance(stLeft, stRight);
        float stHeight = distance(stTop, stBottom);
        float detWidth = distance(detLeft, detRight);
        float detHeight = distance(detTop, detBottom);
        PointF scale = new PointF(1.0f, 1.0f);
        // Scale per axis is detected size over standard size. With a standard 70-86 width of 100
        // and a detected width of 150, scale.x is 1.5; height uses points 78 and 95. A zero
        // standard distance gives an infinite or NaN scale.
        scale.x = detWidth / stWidth;
        scale.y = detHeight / stHeight;

        // The endpoints lie on the crop's left and right edges at its vertical middle, (top +
        // bottom) / 2.
        outTop[0] = new PointF(crop[0], (crop[1] + crop[3]) / 2.0f);
        int base = 70;
        for (int i = 1; i < 18; i++) {
            outTop[i] = standardPointAt(base);
            base++;
        }
        outTop[18] = new PointF(crop[2], (crop[1] + crop[3]) / 2.0f);
        for (int i = 0; i < 19; i++) {
            // The bottom row uses crop[1], the crop's top edge, for every column.
            outBottom[i] = new PointF(outTop[i].x, crop[1]);
        }
        int detectedBase = 70;
        for (int i = 1; i < 18; i++) {
            detectedTopBase[i] = new PointF(extraPoints[detectedBase].getX(), extraPoints[detectedBase].getY());
            detectedBase++;
        }
        // Endpoint 0 has no detected landmark. The standard offset from point 70 to the left
        // mid-edge is scaled, added to detected point 70, and rotated around it by the negated
        // roll. Endpoint 18 is built the same way from point 86.
        PointF pivot0 = detectedTopBase[1];
        PointF center0 = outTop[1];
        PointF ref0 = outTop[0];
        // getRoll is converted from degrees: a roll of 30 becomes -30 * pi / 180, about -0.524
        // rad.
        double rollRad = -face106.getRoll() * Math.PI / 180.0;
        detectedTopBase[0] = rotateScaledPoint(pivot0, center0, ref0, (float) rollRad, scale);
        PointF pivot18 = detectedTopBase[17];
        PointF center18 = outTop[17];
        PointF ref18 = outTop[18];
        double rollRad18 = -face106.getRoll() * Math.PI / 180.0;
        detectedTopBase[18] = rotateScaledPoint(pivot18, center18, ref18, (float) rollRad18, scale);
        // Each extended point repeats, at the detected point, the standard drop from outTop[i] to
        // outBottom[i]. This loop must come after the endpoint step because it reads
        // detectedTopBase[0] and [18].
        for (int i = 0; i < 19; i++) {
            PointF pivot = detectedTopBase[i];
            PointF center = outTop[i];
            PointF ref = outBottom[i];
            double theta = -face106.getRoll() * Math.PI / 180.0;
            outDetected[i] = rotateScaledPoint(pivot, center, ref, (float) theta, scale);
        }
    }

    /**
     * Same construction for the second strip with a different row: standard and detected points
     * 70, 119..133 and 86, extended down to the crop's bottom edge (crop[3]). Height for the scale
     * uses points 78 and 126 instead of 78 and 95.
     */
    private static void computeBrowMaskPoints(STMobileFaceInfo faceInfo, float[] crop,
                                              PointF[] outTop, PointF[] outBottom,
                                              PointF[] detectedTopBase, PointF[] outDetected) {
        STPoint[] extraPoints = faceInfo.extraFacePoints;
        STMobile106 face106 = faceInfo.face106;

        PointF stLeft = standardPointAt(70);
        PointF stRight = standardPointAt(86);
        PointF stTop = standardPointAt(78);
        PointF stBottom = standardPointAt(126);
        PointF detLeft = new PointF(extraPoints[70].getX(), extraPoints[70].getY());
        PointF detRight = new PointF(extraPoints[86].getX(), extraPoints[86].getY());
        PointF detTop = new PointF(extraPoints[78].getX(), extraPoints[78].getY());
        PointF detBottom = new PointF(extraPoints[126].getX(), extraPoints[126].getY());
        float stWidth = distance(stLeft, stRight);
        float stHeight = distance(stTop, stBottom);
        float detWidth = distance(detLeft, detRight);
        float detHeight = distance(detTop, detBottom);
        PointF scale = new PointF(1.0f, 1.0f);
        scale.x = detWidth / stWidth;
        scale.y = detHeight / stHeight;

        outTop[0] = new PointF(crop[0], (crop[1] + crop[3]) / 2.0f);
        // Slots 1 and 17 are points 70 and 86, and the 15 middle slots are points 119..133.
        outTop[1] = standardPointAt(70);
        int base = 119;
        for (int i = 2; i < 17; i++) {
            outTop[i] = standardPointAt(base);
            base++;
        }
        outTop[17] = standardPointAt(86);
        outTop[18] = new PointF(crop[2], (crop[1] + crop[3]) / 2.0f);
        for (int i = 0; i < 19; i++) {
            outBottom[i] = new PointF(outTop[i].x, crop[3]);
        }
        int detectedBase = 119;
        for (int i = 2; i < 17; i++) {
            detectedTopBase[i] = new PointF(extraPoints[detectedBase].getX(), extraPoints[detectedBase].getY());
            detectedBase++;
        }
        // Set after the loop fills slots 2..16. The endpoint step below reads slots 1 and 17.
        detectedTopBase[1] = new PointF(extraPoints[70].getX(), extraPoints[70].getY());
        detectedTopBase[17] = new PointF(extraPoints[86].getX(), extraPoints[86].getY());

        PointF pivot0 = detectedTopBase[1];
        PointF center0 = outTop[1];
        PointF ref0 = outTop[0];
        double rollRad = -face106.getRoll() * Math.PI / 180.0;
        detectedTopBase[0] = rotateScaledPoint(pivot0, center0, ref0, (float) rollRad, scale);
        PointF pivot18 = detectedTopBase[17];
        PointF center18 = outTop[17];
        PointF ref18 = outTop[18];
        double rollRad18 = -face106.getRoll() * Math.PI / 180.0;
        detectedTopBase[18] = rotateScaledPoint(pivot18, center18, ref18, (float) rollRad18, scale);
        for (int i = 0; i < 19; i++) {
            PointF pivot = detectedTopBase[i];
            PointF center = outTop[i];
            PointF ref = outBottom[i];
            double theta = -face106.getRoll() * Math.PI / 180.0;
            outDetected[i] = rotateScaledPoint(pivot, center, ref, (float) theta, scale);
        }
    }

    /**
     * Frees the three programs and both textures after the base class has released its own
     * resources. Each handle is reset to -1, so a second call skips them. GL deletes require the
     * context to be current on the calling thread.
     */
    @Override
    public final void release() {
        super.release();
        if (maskProgram != -1) {
            GLES20.glDeleteProgram(maskProgram);
            maskProgram = -1;
        }
        if (passProgram != -1) {
            GLES20.glDeleteProgram(passProgram);
            passProgram = -1;
        }
        if (blurProgram != -1) {
            GLES20.glDeleteProgram(blurProgram);
            blurProgram = -1;
        }
        if (sourceTexture != -1) {
            int[] textures = {sourceTexture};
            GLES20.glDeleteTextures(1, textures, 0);
            sourceTexture = -1;
        }
        if (staleSourceTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{staleSourceTexture}, 0);
            staleSourceTexture = -1;
        }
    }

    /**
     * STPointsExtra stores x and y interleaved, so index 70 reads elements 140 and 141.
     */
    private static PointF standardPointAt(int index) {
        return new PointF(STStandardPoints.STPointsExtra[index * 2],
                STStandardPoints.STPointsExtra[index * 2 + 1]);
    }

    /**
     * Gives the fan centre between detected points 95 and 111.
     */
    private static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
    }

    /**
     * Euclidean distance: (0,0) to (3,4) gives 5.
     */
    private static float distance(PointF a, PointF b) {
        return (float) Math.sqrt(Math.pow(a.x - b.x, 2.0) + Math.pow(a.y - b.y, 2.0));
    }

    /**
     * Rotates point around center by angleRad: x' = dx cos - dy sin and y' = dx sin + dy cos, each
     * shifted back by center. With y growing downward, a positive angle turns clockwise on screen.
     * For example, (center.x + 1, center.y) at pi/2 lands at (center.x, center.y + 1).
     */
    private static PointF rotatePoint(PointF point, float angleRad, PointF center) {
        double dx = point.x - center.x;
        double dy = point.y - center.y;
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        double rx = dx * cos - dy * sin + center.x;
        double dx2 = point.x - center.x;
        double dy2 = point.y - center.y;
        double ry = dx2 * sin + dy2 * cos + center.y;
        return new PointF((float) rx, (float) ry);
    }

    /**
     * Adds refMirror - refPoint, scaled per axis, to base, then rotates the sum around base.
     * Scaling happens before rotation, so the scale acts along standard-space axes. Example: base
     * (10,10), refPoint (5,5), refMirror (5,0) and scale (2,2) give (10,0) before rotation, and an
     * angle of 0 leaves it there.
     */
    private static PointF rotateScaledPoint(PointF base, PointF refPoint, PointF refMirror,
                                            float angleRad, PointF scale) {
        PointF result = new PointF(0.0f, 0.0f);
        result.x = base.x + (refMirror.x - refPoint.x) * scale.x;
        result.y = base.y + (refMirror.y - refPoint.y) * scale.y;
        return rotatePoint(result, angleRad, base);
    }
}
