package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * Last stage of an effect: draws the effect's result (the input, scaled about the centre by
 * setScale) mixed over the original texture (setOriginalTexture) by intensity, 1 = full effect.
 */
public class FilterChain extends ShaderFilter {
    private static final String SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float intensity;\nuniform float scale;\nvoid main()\n{\n    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);\n    vec2 coord = (textureCoordinate - 0.5) / scale + 0.5;\n    vec4 effect = texture2D(inputImageTexture, coord);\n    gl_FragColor = mix(original, effect, intensity);\n}";

    private int intensityLocation;
    private int scaleLocation;
    private float intensity = 1.0f;
    private float scale = 1.0f;

    public FilterChain() {
        super(SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        scaleLocation = GLES20.glGetUniformLocation(program, "scale");
        setFloat(intensityLocation, intensity);
        setFloat(scaleLocation, scale);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    public void setScale(float scale) {
        float value = scale <= 0.0f ? 1.0f : scale;
        // The sticker filters set it every frame; the uniform keeps the last value sent.
        if (value != this.scale) {
            this.scale = value;
            setFloat(scaleLocation, value);
        }
    }
}
