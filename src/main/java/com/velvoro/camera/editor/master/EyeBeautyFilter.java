/*
 * Draws eye mask images over each detected face in two GL passes. setResourcePath decodes two mask
 * bitmaps from a directory. process first checks that the detector gave faces with eye contours
 * and extra face points, then feeds pairs of extra points to a multi-quad warper. It copies the
 * frame into its own framebuffer and, for each face, draws both masks through a shader that also
 * samples the warped and original frames. onInit must run before process, and the mask textures
 * are uploaded lazily during process.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobileFaceInfo;
import com.sensetime.stmobile.model.STPoint;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class EyeBeautyFilter extends BaseFilter {

    /**
     * Program for the mask pass; the attribute and uniform locations below all belong to it and
     * are looked up in onInit.
     */
    private int warpProgram;

    private int positionAttrib;
    private int textureCoordAttrib;
    private int maskCoordAttrib;
    private int originalCoordAttrib;

    private int inputTextureUniform;
    private int maskTextureUniform;
    private int originalTextureUniform;
    private int levelUniform;

    /**
     * -1 means no GL texture yet, and process uploads the bitmaps whenever either id is -1.
     */
    private int firstMaskTextureId = -1;
    private int secondMaskTextureId = -1;

    /**
     * Set by setResourcePath when new bitmaps are decoded, so the next process call deletes the
     * old textures and uploads the new ones.
     */
    private boolean maskTexturesStale;

    private Bitmap firstMaskBitmap;
    private Bitmap secondMaskBitmap;

    /**
     * Each buffer holds 32 bytes, which is eight floats: the x and y of the four triangle strip
     * corners drawn by drawEyeMask.
     */
    private FloatBuffer positionBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer maskBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Sent unchanged to the mask shader's level uniform on every frame.
     */
    public float level = 1.0F;

    /**
     * Collects the quads built by setWarpMesh and renders them when process calls it.
     */
    private MultiQuadFilter eyeWarper = new MultiQuadFilter();

    private String maskDirPath;

    private TextureRecycler frameRecycler = new TextureRecycler();

    @Override
    public final void onInit() {
        // The mask program's shader sources come from raw resources, while the copy program below
        // is written inline.
        warpProgram = GlUtil.createProgram(RawShaderReader.read(R.raw.n), RawShaderReader.read(R.raw.m));
        positionAttrib = GLES20.glGetAttribLocation(warpProgram, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(warpProgram, "inputTextureCoordinate");
        maskCoordAttrib = GLES20.glGetAttribLocation(warpProgram, "inputMaskTextureCoordinate");
        originalCoordAttrib = GLES20.glGetAttribLocation(warpProgram, "inputOriginalTextureCoordinate");

        inputTextureUniform = GLES20.glGetUniformLocation(warpProgram, "inputImageTexture");
        maskTextureUniform = GLES20.glGetUniformLocation(warpProgram, "maskImageTexture");
        originalTextureUniform = GLES20.glGetUniformLocation(warpProgram, "originalImageTexture");
        levelUniform = GLES20.glGetUniformLocation(warpProgram, "level");

        // Pass-through program that copies the input texture into the current framebuffer. It lays
        // down the unchanged frame before the masks are drawn over it.
        programId = GlUtil.createProgram("attribute vec4 position;\n" +
        "attribute vec4 inputTextureCoordinate;\n" +
        " \n" +
        "varying vec2 textureCoordinate;\n" +
        " \n" +
        "void main()\n" +
        "{\n" +
        "    gl_Position = position;\n" +
        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
        "}", "varying highp vec2 textureCoordinate;\n" +
        " \n" +
        "uniform sampler2D inputImageTexture;\n" +
        " \n" +
        "void main()\n" +
        "{\n" +
        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
        "}");
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        // programHandle holds this copy program's texture coordinate attribute location, and
        // textureHandle holds its sampler uniform.
        programHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    @Override
    public final FrameSource.FrameInfo process(FrameSource.FrameInfo frame) {
        int i;
        super.process(frame);
        if (!(frame.source instanceof DetectorHost)) {
            return frame;
        }
        ((DetectorHost) frame.source).reset();
        STHumanAction result = (STHumanAction) ((DetectorHost) frame.source).getResult();
        // No detection or no faces leaves the frame unchanged.
        if (result == null || result.faceCount == 0) {
            return frame;
        }
        int width = frame.width;
        int height = frame.height;
        // A single face without eye contour or extra points aborts the whole frame, because
        // setWarpMesh and drawEyeMask index into both arrays.
        for (i = 0; i < result.faceCount; i++) {
            if (result.faces[i].eyeballContour.length == 0 || result.faces[i].extraFacePoints.length == 0) {
                return frame;
            }
        }
        // Both masks stay null until setResourcePath has decoded them, and BitmapFactory returns
        // null for a file it cannot read.
        if (firstMaskBitmap == null || secondMaskBitmap == null) {
            return frame;
        }
        for (i = 0; i < result.faceCount; i++) {
            // Two quad sets per face: extra points 11 to 21 are paired with 0 to 10, and 33 to 43
            // with 22 to 32, so each face needs at least 44 extra points.
            setWarpMesh(result.faces[i], width, height, 11, 0);
            setWarpMesh(result.faces[i], width, height, 33, 22);
        }
        // The warped frame is bound later as the mask program's maskImageTexture sampler.
        FrameSource.FrameInfo warpedFrame = eyeWarper.process(frame);
        // Slot 0 of the inherited framebuffer list is created once at the first frame's size and
        // then reused.
        if (this.frameBuffers.size() == 0 || this.frameBuffers.get(0) == null) {
            this.frameBuffers.add(0, FrameBufferFactory.create(width, height));
        }
        bindFramebufferAndClear(this.frameBuffers.get(0).framebufferId, width, height);
        // setResourcePath only marks the textures stale, so the upload happens here, where the GL
        // calls are made.
        if (maskTexturesStale || firstMaskTextureId == -1 || secondMaskTextureId == -1) {
            maskTexturesStale = false;
            if (firstMaskTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{firstMaskTextureId}, 0);
            }
            if (secondMaskTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{secondMaskTextureId}, 0);
            }
            firstMaskTextureId = GlUtil.loadTexture(firstMaskBitmap, false);
            secondMaskTextureId = GlUtil.loadTexture(secondMaskBitmap, false);
        }
        // First pass: copy the original frame full-screen, so areas outside the eye quads keep the
        // input image.
        GLES20.glUseProgram(this.programId);
        GLES20.glEnableVertexAttribArray(this.positionAttribute);
        GLES20.glEnableVertexAttribArray(this.programHandle);
        // The copy uses unit 2. The masks use units 3 and 4, and the warped and original frames
        // use 5 and 6, so no binding replaces another.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(this.textureHandle, 2);
        ((Buffer) this.vertexBuffer).clear();
        ((Buffer) this.vertexBuffer.put(this.VERTEX_COORDS)).position(0);
        GLES20.glVertexAttribPointer(this.positionAttribute, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        ((Buffer) this.texCoordBuffer).clear();
        ((Buffer) this.texCoordBuffer.put(this.textureCoords)).position(0);
        GLES20.glVertexAttribPointer(this.programHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttribute);
        GLES20.glDisableVertexAttribArray(this.programHandle);
        // Second pass: these bindings stay the same for every face, so only the per-eye quad and
        // mask texture change inside the loop.
        GLES20.glUseProgram(warpProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, warpedFrame.textureId);
        GLES20.glUniform1i(maskTextureUniform, 5);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(originalTextureUniform, 6);
        GLES20.glUniform1f(levelUniform, level);
        for (i = 0; i < result.faceCount; i++) {
            drawEyeMask(result.faces[i], true, width, height, firstMaskTextureId);
            drawEyeMask(result.faces[i], false, width, height, secondMaskTextureId);
        }
        // Unbinding sends later drawing back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return createOutputFrame(frame.source, this.frameBuffers.get(0).textureId, width, height);
    }

    // Pairs 11 extra face points starting at fromOffset with 11 starting at toOffset, in normalized device coordinates.
    private void setWarpMesh(STMobileFaceInfo faceInfo, int width, int height, int fromOffset, int toOffset) {
        // Eleven pairs of four floats each: the fromOffset point's x and y, then the toOffset
        // point's x and y. Pixels map by x/width*2-1, so x = 180 in a 720-wide frame becomes -0.5.
        float[] vertices = new float[44];
        STPoint[] points = faceInfo.extraFacePoints;
        for (int index = 0; index < 11; index++) {
            int base = index * 4;
            vertices[base] = (points[fromOffset + index].getX() / ((float) width)) * 2.0f - 1.0f;
            vertices[base + 1] = (points[fromOffset + index].getY() / ((float) height)) * 2.0f - 1.0f;
            vertices[base + 2] = (points[toOffset + index].getX() / ((float) width)) * 2.0f - 1.0f;
            vertices[base + 3] = (points[toOffset + index].getY() / ((float) height)) * 2.0f - 1.0f;
        }
        eyeWarper.addQuad(new MultiQuadFilter.QuadVertices(vertices));
    }

    // Draws an eye mask texture on a quad built from two contour points widened along the eye's axis.
    private void drawEyeMask(STMobileFaceInfo faceInfo, boolean firstEye, int width, int height, int maskTexture) {
        PointF startPoint;
        PointF axisStart;
        PointF endPoint;
        PointF axisEnd;
        // The first eye uses contour points 9 and 18 as ends and 4 to 13 as the widening axis. The
        // second eye uses 37 and 28 with axis 23 to 33, so the contour must hold at least 38
        // points.
        STPoint[] contour = faceInfo.eyeballContour;
        if (firstEye) {
            startPoint = new PointF(contour[9].getX(), contour[9].getY());
            axisStart = new PointF(contour[4].getX(), contour[4].getY());
            endPoint = new PointF(contour[18].getX(), contour[18].getY());
            axisEnd = new PointF(contour[13].getX(), contour[13].getY());
        } else {
            startPoint = new PointF(contour[37].getX(), contour[37].getY());
            axisStart = new PointF(contour[23].getX(), contour[23].getY());
            endPoint = new PointF(contour[28].getX(), contour[28].getY());
            axisEnd = new PointF(contour[33].getX(), contour[33].getY());
        }
        // Each end point is moved half the axis each way. For example, start (100, 200), end (140,
        // 200) and axis (0, 20) give corners (100, 210), (140, 210), (100, 190) and (140, 190).
        PointF axis = PointMath.subtract(axisEnd, axisStart);
        PointF startMinus = PointMath.add(startPoint, new PointF(-axis.x / 2.0f, -axis.y / 2.0f));
        PointF startPlus = PointMath.add(startPoint, new PointF(axis.x / 2.0f, axis.y / 2.0f));
        PointF endPlus = PointMath.add(endPoint, new PointF(axis.x / 2.0f, axis.y / 2.0f));
        PointF endMinus = PointMath.add(endPoint, new PointF(-axis.x / 2.0f, -axis.y / 2.0f));
        PointF ndcStartPlus = new PointF((startPlus.x / ((float) width)) * 2.0f - 1.0f, (startPlus.y / ((float) height)) * 2.0f - 1.0f);
        PointF ndcStartMinus = new PointF((startMinus.x / ((float) width)) * 2.0f - 1.0f, (startMinus.y / ((float) height)) * 2.0f - 1.0f);
        PointF ndcEndPlus = new PointF((endPlus.x / ((float) width)) * 2.0f - 1.0f, (endPlus.y / ((float) height)) * 2.0f - 1.0f);
        PointF ndcEndMinus = new PointF((endMinus.x / ((float) width)) * 2.0f - 1.0f, (endMinus.y / ((float) height)) * 2.0f - 1.0f);
        // The strip order startPlus, endPlus, startMinus, endMinus gives two triangles that cover
        // the quad.
        float[] positions = new float[]{ndcStartPlus.x, ndcStartPlus.y, ndcEndPlus.x, ndcEndPlus.y, ndcStartMinus.x, ndcStartMinus.y, ndcEndMinus.x, ndcEndMinus.y};
        // The same corners divided by the frame size give 0 to 1 coordinates, so the warped and
        // original frames are sampled at the pixels the quad covers.
        PointF texStartPlus = new PointF(startPlus.x / ((float) width), startPlus.y / ((float) height));
        PointF texStartMinus = new PointF(startMinus.x / ((float) width), startMinus.y / ((float) height));
        PointF texEndPlus = new PointF(endPlus.x / ((float) width), endPlus.y / ((float) height));
        PointF texEndMinus = new PointF(endMinus.x / ((float) width), endMinus.y / ((float) height));
        float[] maskCoords = new float[]{texStartPlus.x, texStartPlus.y, texEndPlus.x, texEndPlus.y, texStartMinus.x, texStartMinus.y, texEndMinus.x, texEndMinus.y};
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);
        GLES20.glEnableVertexAttribArray(maskCoordAttrib);
        GLES20.glEnableVertexAttribArray(originalCoordAttrib);
        ((Buffer) positionBuffer).clear();
        ((Buffer) positionBuffer.put(positions)).position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        ((Buffer) textureBuffer).clear();
        ((Buffer) textureBuffer.put(textureCoords)).position(0);
        // The mask image itself uses the inherited textureCoords, which stretches the whole mask
        // over the quad.
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        ((Buffer) maskBuffer).clear();
        ((Buffer) maskBuffer.put(maskCoords)).position(0);
        GLES20.glVertexAttribPointer(maskCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, maskBuffer);
        ((Buffer) texCoordBuffer).clear();
        ((Buffer) texCoordBuffer.put(maskCoords)).position(0);
        // texCoordBuffer is shared with the copy pass, whose draw was issued before this call, so
        // refilling it here only feeds the original frame coordinates.
        GLES20.glVertexAttribPointer(originalCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Each eye binds its mask on its own unit and points the input sampler at that unit.
        if (firstEye) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
            GLES20.glUniform1i(inputTextureUniform, 3);
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
            GLES20.glUniform1i(inputTextureUniform, 4);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(maskCoordAttrib);
        GLES20.glDisableVertexAttribArray(originalCoordAttrib);
    }

    @Override
    public final void release() {
        super.release();
        // Deletes both programs and both mask textures. Resetting the ids to -1 makes a later
        // process call upload the bitmaps again.
        GLES20.glDeleteProgram(warpProgram);
        GLES20.glDeleteProgram(programId);
        GLES20.glDeleteTextures(1, new int[]{firstMaskTextureId}, 0);
        GLES20.glDeleteTextures(1, new int[]{secondMaskTextureId}, 0);
        firstMaskTextureId = -1;
        secondMaskTextureId = -1;
        eyeWarper.release();
        frameRecycler.release();
    }

    public final void setResourcePath(String path) {
        // The same path, or null for both, skips decoding. name keeps the leading separator found
        // by lastIndexOf, and a path with no separator makes substring(-1) throw.
        if (!TextUtils.equals(path, maskDirPath)) {
            String name = path.substring(path.lastIndexOf(File.separator));
            firstMaskBitmap = BitmapFactory.decodeFile(path + File.separator + name + "_0.png");
            secondMaskBitmap = BitmapFactory.decodeFile(path + File.separator + name + "_1.png");
            // No GL calls happen here; the upload waits for the next process call.
            maskTexturesStale = true;
            maskDirPath = path;
        }
    }
}
