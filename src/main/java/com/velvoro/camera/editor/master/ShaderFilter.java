/*
 * Adds a second sampled texture to a single shader pass. The base pass binds the main input to
 * unit 0; onDraw then binds the texture set by setOriginalTexture to unit 1. It feeds that texture
 * its own coordinate attribute, inputTextureCoordinate2, which comes from the current rotation.
 * Call setOriginalTexture before each process.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.nio.FloatBuffer;

/**
 * A pass with a second input: the texture set by setOriginalTexture (usually the group's untouched
 * input) is sampled as inputImageTexture2 at textureCoordinate2, turned by setRotation.
 */
public class ShaderFilter extends SingleFilter {
    public static final String TWO_INPUT_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";

    private int secondCoordHandle;
    private int secondTextureHandle;
    /**
     * Stays -1 until setOriginalTexture runs.
     */
    private int secondTexture = -1;
    private FrameRate rotation;
    private final FloatBuffer secondCoords = floatBuffer(8);

    public ShaderFilter(String fragmentShader) {
        super(TWO_INPUT_VERTEX_SHADER, fragmentShader);
        // Fills secondCoords at once, because this.rotation is still null, so the first draw has
        // valid coordinates.
        setRotation(FrameRate.getInstance(0));
    }

    @Override
    public void onInit() {
        super.onInit();
        secondCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        secondTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    }

    public void setOriginalTexture(int textureId) {
        secondTexture = textureId;
    }

    /**
     * The chains set the same turn again every frame; the coordinates change only with the turn.
     */
    public void setRotation(FrameRate rotation) {
        // The lock is shared with onDraw, so the buffer is never read while it is half rewritten.
        synchronized (secondCoords) {
            if (rotation.equals(this.rotation)) {
                return;
            }
            this.rotation = rotation;
            secondCoords.clear();
            secondCoords.put(rotation.textureCoords()).position(0);
        }
    }

    @Override
    public void onDraw(FrameInfo frameInfo) {
        super.onDraw(frameInfo);
        GLES20.glEnableVertexAttribArray(secondCoordHandle);
        synchronized (secondCoords) {
            // Rewound here because put() leaves the position at the end, and glVertexAttribPointer
            // reads from the current position.
            secondCoords.position(0);
            GLES20.glVertexAttribPointer(secondCoordHandle, 2, GLES20.GL_FLOAT, false, 0, secondCoords);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        // Sampler inputImageTexture2 reads unit 1; unit 0 keeps the main input bound by the base
        // pass.
        GLES20.glUniform1i(secondTextureHandle, 1);
    }
}
