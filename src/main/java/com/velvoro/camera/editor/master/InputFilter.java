package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * First pass of the skin smoothing: a 9-tap box blur of the input, which SmoothFilter mixes back
 * with the original where the colour is skin-like.
 */
public final class InputFilter extends SingleFilter {
    private static final String BLUR_SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 texelSize;\nvoid main()\n{\n    vec4 sum = vec4(0.0);\n    for (int x = -1; x <= 1; x++) {\n        for (int y = -1; y <= 1; y++) {\n            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize * 2.0);\n        }\n    }\n    gl_FragColor = sum / 9.0;\n}";

    private int texelSizeLocation;

    public InputFilter() {
        super(VERTEX_SHADER, BLUR_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec2(texelSizeLocation, new float[]{1.0f / width, 1.0f / height});
    }
}
