package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * A pass with a float uniform intensity. On its own it draws the input at that opacity over black;
 * subclasses bring their own shader that reads intensity.
 */
public class IntensityFilter extends SingleFilter {
    private static final String SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float intensity;\nvoid main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * intensity;\n}";

    private int intensityLocation;
    protected float intensity;

    public IntensityFilter(float intensity) {
        this(SHADER, intensity);
    }

    protected IntensityFilter(String fragmentShader, float intensity) {
        super(VERTEX_SHADER, fragmentShader);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        setFloat(intensityLocation, intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    /**
     * Whether the editor offers a strength slider for this filter.
     */
    public boolean isAdjustable() {
        return false;
    }
}
