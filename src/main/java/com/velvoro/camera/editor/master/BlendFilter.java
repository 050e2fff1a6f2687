package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * A pass whose fragment shader blends the input with a constant colour, the vec4 uniform overlay.
 */
public class BlendFilter extends SingleFilter {
    private final float[] overlay;

    public BlendFilter(String fragmentShader, float[] overlay) {
        super(VERTEX_SHADER, fragmentShader);
        this.overlay = overlay;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec4(GLES20.glGetUniformLocation(program, "overlay"), overlay);
    }
}
