/*
 * Renders the input texture through a fragment shader that keeps RGB and sets alpha to 1.0,
 * drawing a quad into a single offscreen framebuffer that is kept between calls. Unlike the face
 * filters, it runs on every frame whatever the source, and it returns a new frame over that
 * buffer's texture.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Copies the input texture into an offscreen framebuffer texture, forcing alpha to 1.
 */
public final class TexturePassFilter extends BaseFilter {

    @Override
    protected void onInit() {
        // Only rgb is sampled and alpha is written as 1.0, so any transparency in the input is
        // lost.
        String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n" +
                "}";

        programId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", FRAGMENT_SHADER);
        positionAttribute = GLES20.glGetAttribLocation(programId, "position");
        // programHandle holds the texture-coordinate attribute location.
        programHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    /**
     * Always renders and never returns the input frame itself.
     */
    @Override
    public FrameSource.FrameInfo process(FrameSource.FrameInfo frameInfo) {
        super.process(frameInfo);
        GLES20.glUseProgram(programId);
        int width = frameInfo.width;
        int height = frameInfo.height;
        // Creates buffer 0 once at the first frame's size; later calls reuse it.
        if (frameBuffers.size() <= 0) {
            frameBuffers.add(0, FrameBufferFactory.create(width, height));
        }

        bindFramebufferAndClear(frameBuffers.get(0).framebufferId, width, height);

        int frameTexture = frameInfo.textureId;
        // Unit 4 must match the value passed to the sampler uniform right after.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        GLES20.glUniform1i(textureHandle, 4);

        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glEnableVertexAttribArray(programHandle);

        ((Buffer) vertexBuffer).clear();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
        // The buffer was rewound after put, because the pointer reads from the current position.
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        ((Buffer) texCoordBuffer).clear();
        ((Buffer) texCoordBuffer.put(textureCoords)).position(0);
        GLES20.glVertexAttribPointer(programHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // A four-vertex strip gives two triangles covering the VERTEX_COORDS quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(programHandle);
        // Rebinds the default framebuffer so later drawing does not go into buffer 0.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The returned texture is overwritten on the next call.
        return createOutputFrame(frameInfo.source, frameBuffers.get(0).textureId, width, height);
    }

    /**
     * Only delegates to the base release.
     */
    @Override
    public void release() {
        super.release();
    }
}
