/*
 * Runs a landmark-driven warp shader over each detected face in sequence, reading fourteen points
 * from each face's 106-point detector output. onInit compiles the shader program and caches
 * attribute and uniform locations, and process uses them, so init has to come first on the same GL
 * context. Face i renders into buffer i while sampling the input frame for face 0 or buffer i-1
 * for later faces, so the result carries every face's warp. With no detector source, no result or
 * no faces, the input frame is returned as it is.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobile106;

import java.nio.Buffer;

/**
 * intensity is read at draw time, so updates apply from the next processed frame.
 */
public final class FacePointWarpFilter extends BaseFilter {

    /**
     * Warp strength, passed to the shader's "level" uniform.
     */
    public float intensity;

    /**
     * "level" uniform location, set from intensity once per face.
     */
    private int levelLocation;
    /**
     * Locations of vec2 uniforms location0 to location13, filled from consecutive pairs in
     * facePoints.
     */
    private int pointLocation0;
    private int pointLocation1;
    private int pointLocation2;
    private int pointLocation3;
    private int pointLocation4;
    private int pointLocation5;
    private int pointLocation6;
    private int pointLocation7;
    private int pointLocation8;
    private int pointLocation9;
    private int pointLocation10;
    private int pointLocation11;
    private int pointLocation12;
    private int pointLocation13;

    /**
     * Reused buffer of fourteen normalized x,y pairs, rewritten for every face.
     */
    private float[] facePoints = new float[28];

    /**
     * Needs a current GL context; the cached locations are tied to this programId.
     */
    @Override
    protected void onInit() {
        // The vertex shader forwards position and the xy of the texture coordinate, and the
        // fragment shader read from the raw resource applies the warp.
        programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                RawShaderReader.read(R.raw.b2));
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        // programHandle is the texture-coordinate attribute location that process binds to
        // texCoordBuffer.
        programHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");

        levelLocation = GLES20.glGetUniformLocation(programId, "level");

        // Any name missing from the shader gives -1, and glUniform2f on -1 has no effect and
        // reports no error.
        pointLocation0 = GLES20.glGetUniformLocation(programId, "location0");
        pointLocation1 = GLES20.glGetUniformLocation(programId, "location1");
        pointLocation2 = GLES20.glGetUniformLocation(programId, "location2");
        pointLocation3 = GLES20.glGetUniformLocation(programId, "location3");
        pointLocation4 = GLES20.glGetUniformLocation(programId, "location4");
        pointLocation5 = GLES20.glGetUniformLocation(programId, "location5");
        pointLocation6 = GLES20.glGetUniformLocation(programId, "location6");
        pointLocation7 = GLES20.glGetUniformLocation(programId, "location7");
        pointLocation8 = GLES20.glGetUniformLocation(programId, "location8");
        pointLocation9 = GLES20.glGetUniformLocation(programId, "location9");
        pointLocation10 = GLES20.glGetUniformLocation(programId, "location10");
        pointLocation11 = GLES20.glGetUniformLocation(programId, "location11");
        pointLocation12 = GLES20.glGetUniformLocation(programId, "location12");
        pointLocation13 = GLES20.glGetUniformLocation(programId, "location13");
    }

    /**
     * Produces either the untouched input frame or a new frame over the last face buffer's
     * texture.
     */
    @Override
    public FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        super.process(frameInfo);
        // Only a DetectorHost source can provide face landmarks, so any other source passes
        // through.
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }

        DetectorHost host = (DetectorHost) frameInfo.source;
        // The result is fetched after reset and cast to STHumanAction; any other type throws
        // ClassCastException.
        host.reset();
        STHumanAction action = (STHumanAction) host.getResult();
        // Exits before any GL call, so no state needs restoring.
        if (action == null || action.faceCount == 0) {
            return frameInfo;
        }

        int width = frameInfo.width;
        int height = frameInfo.height;
        TextureFrame theOut = null;

        // Program and attribute arrays stay active for the whole loop and are disabled once after
        // it.
        GLES20.glUseProgram(programId);
        int frameTexture = frameInfo.textureId;
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glEnableVertexAttribArray(programHandle);

        // Runs faceCount times, relying on faces having at least faceCount entries.
        for (int i = 0; i < action.faceCount; i++) {

            STMobile106 face106 = action.faces[i].face106;

            // If any face lacks points, the loop breaks with theOut set to null, so all earlier
            // passes are discarded and the input frame is returned.
            if (action.faces[i].extraFacePoints.length <= 0 || face106.getPoints_array().length <= 0) {
                theOut = null;
                break;
            }

            // Grows the buffer list on demand; with three faces and two buffers, 2-1 = 1 < 2
            // creates buffer 2, and buffers persist across frames.
            if (frameBuffers.size() - 1 < i) {
                frameBuffers.add(i, FrameBufferFactory.create(width, height));
            }

            bindFramebufferAndClear(frameBuffers.get(i).framebufferId, width, height);

            // Must stay the same unit as the 3 given to the sampler uniform.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // Face 0 samples the source texture, and later faces sample buffer i-1 so the warps
            // accumulate.
            if (i == 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffers.get(i - 1).textureId);
            }

            GLES20.glUniform1i(textureHandle, 3);

            // Divides pixel positions by the frame size to get 0-to-1 coordinates; x = 270 in a
            // 1080-wide frame becomes 0.25.
            facePoints[0] = face106.getPoints_array()[3].getX() / width;
            facePoints[1] = face106.getPoints_array()[3].getY() / height;

            facePoints[2] = face106.getPoints_array()[16].getX() / width;
            facePoints[3] = face106.getPoints_array()[16].getY() / height;

            facePoints[4] = face106.getPoints_array()[29].getX() / width;
            facePoints[5] = face106.getPoints_array()[29].getY() / height;

            facePoints[6] = face106.getPoints_array()[46].getX() / width;
            facePoints[7] = face106.getPoints_array()[46].getY() / height;

            // Indices up to 90 are used, so fewer than 91 points would throw
            // ArrayIndexOutOfBoundsException.
            facePoints[8] = face106.getPoints_array()[74].getX() / width;
            facePoints[9] = face106.getPoints_array()[74].getY() / height;

            facePoints[10] = face106.getPoints_array()[77].getX() / width;
            facePoints[11] = face106.getPoints_array()[77].getY() / height;

            facePoints[12] = face106.getPoints_array()[84].getX() / width;
            facePoints[13] = face106.getPoints_array()[84].getY() / height;

            facePoints[14] = face106.getPoints_array()[90].getX() / width;
            facePoints[15] = face106.getPoints_array()[90].getY() / height;

            facePoints[16] = face106.getPoints_array()[10].getX() / width;
            facePoints[17] = face106.getPoints_array()[10].getY() / height;

            facePoints[18] = face106.getPoints_array()[22].getX() / width;
            facePoints[19] = face106.getPoints_array()[22].getY() / height;

            facePoints[20] = face106.getPoints_array()[13].getX() / width;
            facePoints[21] = face106.getPoints_array()[13].getY() / height;

            facePoints[22] = face106.getPoints_array()[19].getX() / width;
            facePoints[23] = face106.getPoints_array()[19].getY() / height;

            facePoints[24] = face106.getPoints_array()[7].getX() / width;
            facePoints[25] = face106.getPoints_array()[7].getY() / height;

            facePoints[26] = face106.getPoints_array()[25].getX() / width;
            facePoints[27] = face106.getPoints_array()[25].getY() / height;

            ((Buffer) vertexBuffer).clear();
            ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
            // glVertexAttribPointer reads from the buffer's current position, which is why the
            // buffer was rewound after put.
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            ((Buffer) texCoordBuffer).clear();
            ((Buffer) texCoordBuffer.put(textureCoords)).position(0);
            // texCoordBuffer is refilled from textureCoords each time, with two floats per vertex.
            GLES20.glVertexAttribPointer(programHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            // Sends each stored pair to its matching uniform as a vec2.
            GLES20.glUniform2f(pointLocation0, facePoints[0], facePoints[1]);
            GLES20.glUniform2f(pointLocation1, facePoints[2], facePoints[3]);
            GLES20.glUniform2f(pointLocation2, facePoints[4], facePoints[5]);
            GLES20.glUniform2f(pointLocation3, facePoints[6], facePoints[7]);
            GLES20.glUniform2f(pointLocation4, facePoints[8], facePoints[9]);
            GLES20.glUniform2f(pointLocation5, facePoints[10], facePoints[11]);
            GLES20.glUniform2f(pointLocation6, facePoints[12], facePoints[13]);
            GLES20.glUniform2f(pointLocation7, facePoints[14], facePoints[15]);
            GLES20.glUniform2f(pointLocation8, facePoints[16], facePoints[17]);
            GLES20.glUniform2f(pointLocation9, facePoints[18], facePoints[19]);
            GLES20.glUniform2f(pointLocation10, facePoints[20], facePoints[21]);
            GLES20.glUniform2f(pointLocation11, facePoints[22], facePoints[23]);
            GLES20.glUniform2f(pointLocation12, facePoints[24], facePoints[25]);
            GLES20.glUniform2f(pointLocation13, facePoints[26], facePoints[27]);

            GLES20.glUniform1f(levelLocation, intensity);

            // Two triangles from the four-vertex strip cover the VERTEX_COORDS quad, writing the
            // warped face into buffer i.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // After the loop this holds the last face's buffer.
            theOut = frameBuffers.get(i);
        }
        // Executes on both normal exit and break, turning off the attribute arrays and rebinding
        // the default framebuffer.
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(programHandle);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (theOut == null) {
            return frameInfo;
        }

        // The wrapped texture is reused and overwritten by the next call to process.
        return createOutputFrame(frameInfo.source, theOut.textureId, width, height);
    }

    /**
     * Adds nothing beyond the base class release.
     */
    @Override
    public void release() {
        super.release();
    }
}
