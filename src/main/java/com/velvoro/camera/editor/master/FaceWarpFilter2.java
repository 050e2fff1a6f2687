/*
 * Renders each detected face through a fragment shader read from a raw resource, supplying
 * twenty-five landmark positions in 0..1 frame coordinates and one level value as uniforms. onInit
 * builds the program and caches its handles. process fetches the face detection result from the
 * frame's source, then draws face after face into per-face framebuffers, each pass reading the
 * texture the previous pass wrote. The output frame wraps the last written texture. When the
 * source is not a detector host, no faces are found or a face lacks landmarks, the input frame is
 * returned as it came.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STPoint;

/**
 * Keeps one framebuffer per face position in the frameBuffers list across calls, growing it only
 * when a frame has more faces than any frame before.
 */
public final class FaceWarpFilter2 extends BaseFilter {
    /**
     * Uploaded to the level uniform before each face's draw; it is read at draw time, so it can
     * change between frames.
     */
    public float intensity = 0.0f;
    /**
     * Holds 25 x/y pairs; all 50 slots are rewritten for each face, so no values carry over from
     * the previous face.
     */
    private float[] pointCoords = new float[25 * 2];

    /**
     * Cached locations of uniforms location0 through location24, filled in onInit. Any that the
     * shader does not declare come back as -1, and uploads to -1 are ignored by OpenGL ES.
     */
    private int point0Location;
    private int point1Location;
    private int point2Location;
    private int point3Location;
    private int point4Location;
    private int point5Location;
    private int point6Location;
    private int point7Location;
    private int point8Location;
    private int point9Location;
    private int point10Location;
    private int point11Location;
    private int point12Location;


    private int point13Location;
    private int point14Location;
    private int point15Location;
    private int point16Location;
    private int point17Location;
    private int point18Location;
    private int point19Location;
    private int point20Location;
    private int point21Location;
    private int point22Location;
    private int point23Location;
    private int point24Location;
    /**
     * Location of the level uniform that receives intensity.
     */
    private int levelLocation;

    /**
     * Compiles the program once; the vertex stage passes each position straight to gl_Position and
     * hands inputTextureCoordinate.xy to the fragment stage as textureCoordinate.
     */
    @Override
    protected final void onInit() {
        programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                RawShaderReader.read(R.raw.az));
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        // programHandle is an attribute location here, the one for inputTextureCoordinate, and
        // process feeds texture coordinates through it.
        programHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        levelLocation = GLES20.glGetUniformLocation(programId, "level");

        point0Location = GLES20.glGetUniformLocation(programId, "location0");
        point1Location = GLES20.glGetUniformLocation(programId, "location1");
        point2Location = GLES20.glGetUniformLocation(programId, "location2");
        point3Location = GLES20.glGetUniformLocation(programId, "location3");
        point4Location = GLES20.glGetUniformLocation(programId, "location4");
        point5Location = GLES20.glGetUniformLocation(programId, "location5");
        point6Location = GLES20.glGetUniformLocation(programId, "location6");
        point7Location = GLES20.glGetUniformLocation(programId, "location7");
        point8Location = GLES20.glGetUniformLocation(programId, "location8");
        point9Location = GLES20.glGetUniformLocation(programId, "location9");
        point10Location = GLES20.glGetUniformLocation(programId, "location10");
        point11Location = GLES20.glGetUniformLocation(programId, "location11");
        // Locations 0 to 24 map one to one onto the pointCoords pairs set in process.
        point12Location = GLES20.glGetUniformLocation(programId, "location12");
        point13Location = GLES20.glGetUniformLocation(programId, "location13");
        point14Location = GLES20.glGetUniformLocation(programId, "location14");
        point15Location = GLES20.glGetUniformLocation(programId, "location15");
        point16Location = GLES20.glGetUniformLocation(programId, "location16");
        point17Location = GLES20.glGetUniformLocation(programId, "location17");
        point18Location = GLES20.glGetUniformLocation(programId, "location18");
        point19Location = GLES20.glGetUniformLocation(programId, "location19");
        point20Location = GLES20.glGetUniformLocation(programId, "location20");
        point21Location = GLES20.glGetUniformLocation(programId, "location21");
        point22Location = GLES20.glGetUniformLocation(programId, "location22");
        point23Location = GLES20.glGetUniformLocation(programId, "location23");
        point24Location = GLES20.glGetUniformLocation(programId, "location24");
    }

    /**
     * Draws the face passes and returns either a new frame from the final pass or the input frame.
     * The base process is called first and its return value is not used here.
     */
    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        super.process(frameInfo);

        // Only a DetectorHost source can supply landmarks; any other source leaves the frame as it
        // is.
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();

        // The result is cast to STHumanAction; a null result or zero faces ends the call before
        // any GL state changes.
        STHumanAction detectResult = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        if (detectResult == null || detectResult.faceCount == 0) {
            return frameInfo;
        }

        TextureFrame outFrame = null;

        final int width = frameInfo.width;
        final int height = frameInfo.height;

        // Binding the program first is required, since the uniform uploads in the loop apply to
        // the current program.
        GLES20.glUseProgram(programId);
        int textureId = frameInfo.textureId;    // 初始纹理

        // Enabled once before the loop and disabled after it.
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glEnableVertexAttribArray(programHandle);

        // Face i always draws into frameBuffers[i], so the number of buffers allocated equals the
        // largest face count seen so far.
        for (int i = 0; i < detectResult.faceCount; i++) {
            STMobile106 mobile106 = detectResult.faces[i].face106;

            final STPoint[] extraFacePoints = detectResult.faces[i].extraFacePoints;

            // Only emptiness is tested; the indices used below need at least 78 points in the 106
            // array and 132 in extraFacePoints. Breaking here discards passes already drawn for
            // earlier faces, because outFrame is cleared and the input frame is returned.
            if (extraFacePoints.length <= 0 || mobile106.getPoints_array().length <= 0) {
                // 任一张脸缺少关键点时不输出结果
                outFrame = null;
                break;
            }

            // size() - 1 < i is the same as size() <= i. Since i rises by one each time, the new
            // buffer lands at the end; for three faces on the first frame, indices 0, 1 and 2 are
            // added in turn.
            if (frameBuffers.size() - 1 < i) {
                frameBuffers.add(i, FrameBufferFactory.create(width, height));
            }

            final TextureFrame frameBuffer = frameBuffers.get(i);
            // Everything drawn for this face goes into its own buffer, leaving the previous face's
            // texture intact to be sampled.
            bindFramebufferAndClear(frameBuffer.framebufferId, width, height);

            final int faceTexture;
            // 每一个 Framebuffer 是通过上一个纹理输出离屏渲染而来
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // The sampler reads unit 3, which is why GL_TEXTURE3 is made active before the bind
            // and the uniform below is set to 3.
            if (i == 0) {
                faceTexture = textureId;    // 第一张脸从初始纹理开始
            } else {
                faceTexture = frameBuffers.get(i - 1).textureId;     // 其他脸从上一个纹理开始
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceTexture);
            GLES20.glUniform1i(textureHandle, 3);

            // Each landmark is divided by width or height to put it in 0..1; in a 1280x720 frame,
            // a point at (640, 360) becomes (0.5, 0.5). Pairs 0, 1, 6, 7 and 8 come from the
            // 106-point array and the rest from extraFacePoints.
            pointCoords[0] = mobile106.getPoints_array()[74].getX() / width;
            pointCoords[1] = mobile106.getPoints_array()[74].getY() / height;

            pointCoords[2] = mobile106.getPoints_array()[77].getX() / width;
            pointCoords[3] = mobile106.getPoints_array()[77].getY() / height;

            pointCoords[4] = extraFacePoints[75].getX() / width;
            pointCoords[5] = extraFacePoints[75].getY() / height;

            pointCoords[6] = extraFacePoints[81].getX() / width;
            pointCoords[7] = extraFacePoints[81].getY() / height;

            pointCoords[8] = extraFacePoints[78].getX() / width;
            pointCoords[9] = extraFacePoints[78].getY() / height;

            pointCoords[10] = extraFacePoints[126].getX() / width;
            pointCoords[11] = extraFacePoints[126].getY() / height;

            pointCoords[12] = mobile106.getPoints_array()[16].getX() / width;
            pointCoords[13] = mobile106.getPoints_array()[16].getY() / height;

            pointCoords[14] = mobile106.getPoints_array()[46].getX() / width;
            pointCoords[15] = mobile106.getPoints_array()[46].getY() / height;

            pointCoords[16] = mobile106.getPoints_array()[49].getX() / width;
            pointCoords[17] = mobile106.getPoints_array()[49].getY() / height;

            pointCoords[18] = extraFacePoints[73].getX() / width;
            pointCoords[19] = extraFacePoints[73].getY() / height;

            pointCoords[20] = extraFacePoints[121].getX() / width;
            pointCoords[21] = extraFacePoints[121].getY() / height;

            pointCoords[22] = extraFacePoints[83].getX() / width;
            pointCoords[23] = extraFacePoints[83].getY() / height;

            pointCoords[24] = extraFacePoints[131].getX() / width;
            pointCoords[25] = extraFacePoints[131].getY() / height;

            pointCoords[26] = extraFacePoints[70].getX() / width;
            pointCoords[27] = extraFacePoints[70].getY() / height;

            pointCoords[28] = extraFacePoints[86].getX() / width;
            pointCoords[29] = extraFacePoints[86].getY() / height;

            pointCoords[30] = extraFacePoints[125].getX() / width;
            pointCoords[31] = extraFacePoints[125].getY() / height;

            pointCoords[32] = extraFacePoints[127].getX() / width;
            pointCoords[33] = extraFacePoints[127].getY() / height;

            pointCoords[34] = extraFacePoints[89].getX() / width;
            pointCoords[35] = extraFacePoints[89].getY() / height;

            pointCoords[36] = extraFacePoints[92].getX() / width;
            pointCoords[37] = extraFacePoints[92].getY() / height;

            pointCoords[38] = extraFacePoints[98].getX() / width;
            pointCoords[39] = extraFacePoints[98].getY() / height;

            pointCoords[40] = extraFacePoints[101].getX() / width;
            pointCoords[41] = extraFacePoints[101].getY() / height;

            pointCoords[42] = extraFacePoints[105].getX() / width;
            pointCoords[43] = extraFacePoints[105].getY() / height;

            pointCoords[44] = extraFacePoints[109].getX() / width;
            pointCoords[45] = extraFacePoints[109].getY() / height;

            pointCoords[46] = extraFacePoints[113].getX() / width;
            pointCoords[47] = extraFacePoints[113].getY() / height;

            pointCoords[48] = extraFacePoints[117].getX() / width;
            pointCoords[49] = extraFacePoints[117].getY() / height;

            // The full-frame quad data is copied into the buffers and the attribute pointers are
            // set again before each draw.
            vertexBuffer.clear();
            vertexBuffer.put(VERTEX_COORDS).position(0);
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            texCoordBuffer.clear();
            texCoordBuffer.put(textureCoords).position(0);
            GLES20.glVertexAttribPointer(programHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            // Uniform locationK receives pair K, that is pointCoords[2K] and pointCoords[2K+1],
            // for K from 0 to 24.
            GLES20.glUniform2f(point0Location, pointCoords[0], pointCoords[1]);
            GLES20.glUniform2f(point1Location, pointCoords[2], pointCoords[3]);
            GLES20.glUniform2f(point2Location, pointCoords[4], pointCoords[5]);
            GLES20.glUniform2f(point3Location, pointCoords[6], pointCoords[7]);
            GLES20.glUniform2f(point4Location, pointCoords[8], pointCoords[9]);
            GLES20.glUniform2f(point5Location, pointCoords[10], pointCoords[11]);
            GLES20.glUniform2f(point6Location, pointCoords[12], pointCoords[13]);
            GLES20.glUniform2f(point7Location, pointCoords[14], pointCoords[15]);
            GLES20.glUniform2f(point8Location, pointCoords[16], pointCoords[17]);
            GLES20.glUniform2f(point9Location, pointCoords[18], pointCoords[19]);
            GLES20.glUniform2f(point10Location, pointCoords[20], pointCoords[21]);
            GLES20.glUniform2f(point11Location, pointCoords[22], pointCoords[23]);
            GLES20.glUniform2f(point12Location, pointCoords[24], pointCoords[25]);
            GLES20.glUniform2f(point13Location, pointCoords[26], pointCoords[27]);
            GLES20.glUniform2f(point14Location, pointCoords[28], pointCoords[29]);
            GLES20.glUniform2f(point15Location, pointCoords[30], pointCoords[31]);
            GLES20.glUniform2f(point16Location, pointCoords[32], pointCoords[33]);
            GLES20.glUniform2f(point17Location, pointCoords[34], pointCoords[35]);
            GLES20.glUniform2f(point18Location, pointCoords[36], pointCoords[37]);
            GLES20.glUniform2f(point19Location, pointCoords[38], pointCoords[39]);
            GLES20.glUniform2f(point20Location, pointCoords[40], pointCoords[41]);
            GLES20.glUniform2f(point21Location, pointCoords[42], pointCoords[43]);
            GLES20.glUniform2f(point22Location, pointCoords[44], pointCoords[45]);
            GLES20.glUniform2f(point23Location, pointCoords[46], pointCoords[47]);
            GLES20.glUniform2f(point24Location, pointCoords[48], pointCoords[49]);
            GLES20.glUniform1f(levelLocation, intensity);

            // 渲染
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // After the loop this is the framebuffer of the last face drawn, which holds the
            // result of all passes.
            outFrame = frameBuffer;
        }

        //  解绑
        GLES20.glDisableVertexAttribArray(this.positionAttribute);
        GLES20.glDisableVertexAttribArray(this.programHandle);
        // Rebinding framebuffer 0 returns drawing to the default target for whatever runs next.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (outFrame == null) return frameInfo;
        // The returned frame shares the input's source and size but points at the last pass's
        // texture.
        return createOutputFrame(frameInfo.source, outFrame.textureId, width, height);
    }

    /**
     * Release behaves exactly as in the base class.
     */
    @Override
    public final void release() {
        super.release();
    }
}
