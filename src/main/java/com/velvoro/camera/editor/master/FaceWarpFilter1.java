/*
 * Renders each detected face through a fragment shader read from a raw resource, passing twelve
 * landmark positions and an intensity value as uniforms. onInit compiles the program and looks up
 * its attribute and uniform locations. process reads the detection result from the frame's source
 * and draws every face in turn into its own framebuffer. Each pass samples the previous pass's
 * output, so effects on several faces build up in one texture. The last framebuffer becomes the
 * output frame, and any early exit returns the input frame untouched.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STPoint;

/**
 * The frameBuffers list is indexed by face order and kept between calls, so buffer i is reused for
 * face i on later frames.
 */
public final class FaceWarpFilter1 extends BaseFilter {
    /**
     * Written to the shader's level uniform before every face draw, so a change takes effect on
     * the next process call; the default 0.0 is sent as is.
     */
    public float intensity = 0.0f;
    /**
     * Scratch array of twelve x/y pairs in 0..1 frame coordinates, fully overwritten for each face
     * before being uploaded.
     */
    private float[] pointCoords = new float[12 * 2];

    /**
     * Locations for uniforms location0 to location11. A name the shader does not declare yields
     * -1, and OpenGL ES ignores glUniform calls on -1.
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
    private int levelLocation;

    /**
     * Builds the program from a pass-through vertex shader and a fragment shader read from a raw
     * resource. The vertex shader copies position to gl_Position and forwards
     * inputTextureCoordinate.xy. process relies on every handle set here.
     */
    @Override
    protected final void onInit() {
        programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                RawShaderReader.read(R.raw.b1));
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        // programHandle holds the inputTextureCoordinate attribute location and is used as that
        // attribute in process.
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
    }

    /**
     * Returns either the input frame unchanged or a new frame wrapping the texture of the last
     * face's framebuffer. Order matters: face 0 samples frameInfo.textureId, face 1 samples
     * framebuffer 0, and so on, so with two faces the output carries both passes.
     */
    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        super.process(frameInfo);

        // Frames whose source cannot provide detection results pass through without any GL work.
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();

        STHumanAction detectResult = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        // No result or zero faces means nothing to draw, so the input is returned before the
        // program is bound.
        if (detectResult == null || detectResult.faceCount == 0) {
            return frameInfo;
        }

        TextureFrame outFrame = null;

        final int width = frameInfo.width;
        final int height = frameInfo.height;

        // The program must be current before the uniform and attribute calls in the loop.
        GLES20.glUseProgram(programId);
        int textureId = frameInfo.textureId;    // 初始纹理

        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glEnableVertexAttribArray(programHandle);

        for (int i = 0; i < detectResult.faceCount; i++) {
            STMobile106 mobile106 = detectResult.faces[i].face106;

            final STPoint[] extraFacePoints = detectResult.faces[i].extraFacePoints;

            // Only empty arrays are rejected here; the reads below also need at least 78 entries
            // in the 106-point array and 132 in extraFacePoints. A failing face clears outFrame
            // and stops the loop, so the call returns the input frame even if earlier faces were
            // already drawn.
            if (extraFacePoints.length <= 0 || mobile106.getPoints_array().length <= 0) {
                // 任一张脸缺少关键点时不输出结果
                outFrame = null;
                break;
            }

            // Buffers are created lazily in face order. With an empty list and two faces, i=0 adds
            // at index 0 and i=1 adds at index 1, so add(i, ...) always appends. Existing buffers
            // are reused at the size they were made with.
            if (frameBuffers.size() - 1 < i) {
                frameBuffers.add(i, FrameBufferFactory.create(width, height));
            }

            final TextureFrame frameBuffer = frameBuffers.get(i);
            bindFramebufferAndClear(frameBuffer.framebufferId, width, height);

            final int faceTexture;
            // 每一个 Framebuffer 是通过上一个纹理输出离屏渲染而来
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // Unit 3 is made active before the bind, and the sampler uniform is set to 3 to match;
            // changing one without the other samples the wrong unit.
            if (i == 0) {
                faceTexture = textureId;    // 第一张脸从初始纹理开始
            } else {
                faceTexture = frameBuffers.get(i - 1).textureId;     // 其他脸从上一个纹理开始
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceTexture);
            GLES20.glUniform1i(textureHandle, 3);

            // Landmark pixels are divided by the frame size to get 0..1 coordinates, e.g. x = 360
            // in a 720-wide frame becomes 0.5. The first two pairs come from the 106-point array,
            // the other ten from extraFacePoints.
            pointCoords[0] = mobile106.getPoints_array()[74].getX() / width;
            pointCoords[1] = mobile106.getPoints_array()[74].getY() / height;

            pointCoords[2] = mobile106.getPoints_array()[77].getX() / width;
            pointCoords[3] = mobile106.getPoints_array()[77].getY() / height;

            pointCoords[4] = extraFacePoints[70].getX() / width;
            pointCoords[5] = extraFacePoints[70].getY() / height;

            pointCoords[6] = extraFacePoints[86].getX() / width;
            pointCoords[7] = extraFacePoints[86].getY() / height;

            pointCoords[8] = extraFacePoints[73].getX() / width;
            pointCoords[9] = extraFacePoints[73].getY() / height;

            pointCoords[10] = extraFacePoints[121].getX() / width;
            pointCoords[11] = extraFacePoints[121].getY() / height;

            pointCoords[12] = extraFacePoints[83].getX() / width;
            pointCoords[13] = extraFacePoints[83].getY() / height;

            pointCoords[14] = extraFacePoints[131].getX() / width;
            pointCoords[15] = extraFacePoints[131].getY() / height;

            pointCoords[16] = extraFacePoints[76].getX() / width;
            pointCoords[17] = extraFacePoints[76].getY() / height;

            pointCoords[18] = extraFacePoints[124].getX() / width;
            pointCoords[19] = extraFacePoints[124].getY() / height;

            pointCoords[20] = extraFacePoints[80].getX() / width;
            pointCoords[21] = extraFacePoints[80].getY() / height;

            pointCoords[22] = extraFacePoints[128].getX() / width;
            pointCoords[23] = extraFacePoints[128].getY() / height;

            // The quad's vertex and texture coordinates are refilled and the attribute pointers
            // set again for every face.
            vertexBuffer.clear();
            vertexBuffer.put(VERTEX_COORDS).position(0);
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            texCoordBuffer.clear();
            texCoordBuffer.put(textureCoords).position(0);
            GLES20.glVertexAttribPointer(programHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            // Pair k of pointCoords goes to uniform location k, for k from 0 to 11.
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
            GLES20.glUniform1f(levelLocation, intensity);

            // 渲染
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Tracks the most recent target so the output frame refers to the last face drawn.
            outFrame = frameBuffer;
        }

        //  解绑
        GLES20.glDisableVertexAttribArray(this.positionAttribute);
        GLES20.glDisableVertexAttribArray(this.programHandle);
        // Restores the default framebuffer so later drawing does not land in the last face buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (outFrame == null) return frameInfo;
        // The new frame keeps the input's source and size but points at the final pass's texture.
        return createOutputFrame(frameInfo.source, outFrame.textureId, width, height);
    }

    /**
     * Adds nothing to the base release.
     */
    @Override
    public final void release() {
        super.release();
    }
}
