package com.velvoro.camera.editor.master;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * Liquify for the slim page: each step pushes the pixels within radius of a centre by a delta
 * (fractions of the image), strongest at the centre. The first currentStep of stepCount steps are
 * drawn, so undo and redo only move currentStep. It holds at most MAX_STEPS steps; then it is
 * busy until the page applies them.
 */
public final class WarpFilter extends SingleFilter {
    static final int MAX_STEPS = 32;
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform int count;\n"
            + "uniform highp vec4 steps[" + MAX_STEPS + "];\n"
            + "uniform highp float radii[" + MAX_STEPS + "];\n"
            + "void main() {\n"
            + "    highp vec2 p = textureCoordinate;\n"
            + "    for (int i = " + (MAX_STEPS - 1) + "; i >= 0; i--) {\n"
            + "        if (i < count) {\n"
            + "            highp float dist = distance(p, steps[i].xy);\n"
            + "            if (dist < radii[i]) {\n"
            + "                highp float weight = 1.0 - dist / radii[i];\n"
            + "                p -= steps[i].zw * weight * weight;\n"
            + "            }\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = texture2D(inputImageTexture, p);\n"
            + "}";

    /** Steps drawn (undo lowers it). */
    public int currentStep;
    /** Steps held (redo can go up to it). */
    public int stepCount;
    private final float[] steps = new float[MAX_STEPS * 4];
    private final float[] radii = new float[MAX_STEPS];
    private int countLocation;
    private int stepsLocation;
    private int radiiLocation;

    public WarpFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /** Puts a step at currentStep, dropping the steps that could have been redone. */
    public void applyWarp(float radius, PointF center, PointF delta, float deltaSquared) {
        if (currentStep >= MAX_STEPS) {
            return;
        }
        int i = currentStep;
        steps[i * 4] = center.x;
        steps[i * 4 + 1] = center.y;
        steps[i * 4 + 2] = delta.x;
        steps[i * 4 + 3] = delta.y;
        radii[i] = deltaSquared == 0f ? 0f : radius;
        currentStep++;
        stepCount = currentStep;
    }

    /** Ends a stroke; a stroke that moved nothing (a tap) leaves no step. */
    public void finishStroke() {
        if (currentStep > 0 && radii[currentStep - 1] == 0f) {
            currentStep--;
            stepCount = currentStep;
        }
    }

    public boolean isBusy() {
        return currentStep >= MAX_STEPS;
    }

    public void undo() {
        if (currentStep > 0) {
            currentStep--;
        }
    }

    public void redo() {
        if (currentStep < stepCount) {
            currentStep++;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        countLocation = GLES20.glGetUniformLocation(program, "count");
        stepsLocation = GLES20.glGetUniformLocation(program, "steps");
        radiiLocation = GLES20.glGetUniformLocation(program, "radii");
    }

    @Override
    public void onDraw(FrameInfo frameInfo) {
        GLES20.glUniform1i(countLocation, currentStep);
        GLES20.glUniform4fv(stepsLocation, MAX_STEPS, steps, 0);
        GLES20.glUniform1fv(radiiLocation, MAX_STEPS, radii, 0);
    }
}
