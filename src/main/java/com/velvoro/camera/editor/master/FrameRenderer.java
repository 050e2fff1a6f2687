/*
 * Each render call builds the OES program on first use, sizes a target framebuffer texture to the
 * turned frame, draws the external texture into it through a full quad and hands back a FrameInfo
 * that names the target texture. The program, the target and the cached texture coordinates
 * persist between calls, so every call must run on the same GL thread with its context current,
 * and release must run there too. The returned texture belongs to this renderer and is drawn over
 * on the next call.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.nio.FloatBuffer;

/**
 * Draws an external (OES) camera texture into a 2D framebuffer texture, turned by rotation, so the
 * filters after it see an upright frame (sideways turns swap width and height).
 */
public final class FrameRenderer {
    private static final String VERTEX_SHADER = SingleFilter.VERTEX_SHADER;
    private static final String OES_SHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\nvoid main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Public and mutable: a new value takes effect on the next render, which rebuilds the texture
     * coordinates because it no longer equals coordsRotation.
     */
    public FrameRate rotation = FrameRate.getInstance(0);
    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private int textureHandle;
    private TextureFrame target;
    /**
     * Starts null, so the first render always fills textureBuffer, because equals(null) is false.
     */
    private FrameRate coordsRotation;
    private final FloatBuffer cubeBuffer = SingleFilter.floatBuffer(8);
    private final FloatBuffer textureBuffer = SingleFilter.floatBuffer(8);

    public FrameInfo render(FrameInfo input) {
        // Program 0 means not built yet; createProgram also returns 0 on failure, and then this
        // branch runs again on the next frame.
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, OES_SHADER);
            positionHandle = GLES20.glGetAttribLocation(program, "position");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        }
        // For example, a 1280x720 input with a 90 degree turn gives a 720x1280 target.
        int width = rotation.swapsDimensions() ? input.height : input.width;
        int height = rotation.swapsDimensions() ? input.width : input.height;
        // The target is reallocated only when the size changes, and the old one is freed first so
        // its texture and framebuffer are not left behind.
        if (target == null || target.width != width || target.height != height) {
            FrameBufferFactory.release(target);
            target = FrameBufferFactory.create(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        cubeBuffer.clear();
        // put advances the buffer's position, so it is reset to 0 because glVertexAttribPointer
        // reads from the current position.
        cubeBuffer.put(BaseFilter.VERTEX_COORDS).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (!rotation.equals(coordsRotation)) {
            // Worked out again only when the turn changes, not every frame.
            coordsRotation = rotation;
            textureBuffer.clear();
            textureBuffer.put(rotation.textureCoords()).position(0);
        }
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bound to the external OES target, not GL_TEXTURE_2D, to match the samplerExternalOES
        // uniform in OES_SHADER.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, input.textureId);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // The default framebuffer is bound again so later draws do not land in the target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new FrameInfo(input.source, target.textureId, width, height);
    }

    /**
     * Resetting program to 0 and target to null lets a later render build both again.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        FrameBufferFactory.release(target);
        target = null;
    }
}
