package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * Skin smoothing: mixes the blurred input towards the original texture (setOriginalTexture) where
 * the original is not skin-coloured, and keeps the blur on skin, by level (0 = off, 1 = full).
 */
public final class SmoothFilter extends ShaderFilter {
    private static final String SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float level;\nvoid main()\n{\n    vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);\n    float skin = step(original.b, original.r) * step(0.2, original.r - original.b);\n    gl_FragColor = mix(original, blurred, level * skin);\n}";

    private int levelLocation;
    private float level;

    public SmoothFilter() {
        super(SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        levelLocation = GLES20.glGetUniformLocation(program, "level");
        setFloat(levelLocation, level);
    }

    public void setLevel(float level) {
        this.level = level;
        setFloat(levelLocation, level);
    }
}
