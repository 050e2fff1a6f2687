package com.velvoro.camera.editor.master;

import android.opengl.GLES20;
import android.util.Pair;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * "Taller": stretches the horizontal band [start, end] (fractions of the height from the top) by
 * 1 + value, so the output is taller by (end - start) * value of the input height.
 */
public final class AdjustFilter extends SingleFilter {
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float start;\n"
            + "uniform highp float end;\n"
            + "uniform highp float value;\n"
            + "void main() {\n"
            + "    highp float band = end - start;\n"
            + "    highp float y = textureCoordinate.y * (1.0 + band * value);\n"
            + "    highp float stretchedEnd = start + band * (1.0 + value);\n"
            + "    highp float yIn = y;\n"
            + "    if (y >= stretchedEnd) {\n"
            + "        yIn = y - band * value;\n"
            + "    } else if (y >= start) {\n"
            + "        yIn = start + (y - start) / (1.0 + value);\n"
            + "    }\n"
            + "    gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, yIn));\n"
            + "}";

    /** The band starts in the middle third of the image, until the user moves it. */
    public float start = 1f / 3f;
    public float end = 2f / 3f;
    public float value;
    private int startLocation;
    private int endLocation;
    private int valueLocation;

    public AdjustFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Output height over input height. */
    public float getAspectRatio() {
        return 1f + (end - start) * value;
    }

    /** The band after stretching, as fractions of the output height. */
    public Pair<Float, Float> getRange() {
        float height = getAspectRatio();
        return new Pair<>(start / height, (start + (end - start) * (1f + value)) / height);
    }

    @Override
    public void onInit() {
        super.onInit();
        startLocation = GLES20.glGetUniformLocation(program, "start");
        endLocation = GLES20.glGetUniformLocation(program, "end");
        valueLocation = GLES20.glGetUniformLocation(program, "value");
    }

    @Override
    public void onDraw(FrameInfo frameInfo) {
        GLES20.glUniform1f(startLocation, start);
        GLES20.glUniform1f(endLocation, end);
        GLES20.glUniform1f(valueLocation, value);
    }

    /** Draws into a target as tall as the stretched image; the input is sampled in 0..1. */
    @Override
    public FrameInfo process(FrameInfo frameInfo) {
        int height = Math.round(frameInfo.height * getAspectRatio());
        return super.process(new FrameInfo(frameInfo.source, frameInfo.textureId, frameInfo.width, height));
    }
}
