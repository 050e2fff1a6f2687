/*
 * Makes the Enhance page's adjustment filters: createFilter builds one shader filter whose colour
 * step is picked by type, and FilterAdjuster exposes its setProgress as an Adjuster for the seek
 * bar. setProgress only stores amount = progress / 100; onDraw sends it to the shader with one
 * texel's size, and the shader clamps the result to 0..1.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * The basic photo adjustments of the Enhance page: one GL filter per type, and an adjuster that
 * turns the seek bar value (-100..100, or 0..100 for vignette, sharpen and fade) into the
 * filter's amount.
 */
public final class FilterTools {

    public static final class FilterType {
        public static final int BRIGHTNESS = 0;
        public static final int CONTRAST = 1;
        public static final int FADE = 2;
        public static final int SATURATION = 3;
        public static final int TEMPERATURE = 4;
        public static final int SHARPEN = 5;
        public static final int VIGNETTE = 6;

        private FilterType() {
        }
    }

    public interface Adjuster {
        void adjust(int progress);
    }

    /** Holds the adjuster of a filter made here; adjuster is null for any other filter. */
    public static final class FilterAdjuster {
        public final Adjuster adjuster;

        public FilterAdjuster(Processor filter) {
            // A bound method reference to this filter's setProgress; a filter of any other class
            // gets no adjuster.
            adjuster = filter instanceof AdjustmentFilter ? ((AdjustmentFilter) filter)::setProgress : null;
        }
    }

    private FilterTools() {
    }

    public static Processor createFilter(Context context, int type) {
        // context is not used; an unknown type throws IllegalArgumentException while the shader
        // text is built.
        return new AdjustmentFilter(type);
    }

    /** Colour operation of each type on rgb, with uniform amount (the bar value / 100). */
    private static String operation(int type) {
        switch (type) {
            case FilterType.BRIGHTNESS:
                return "rgb = rgb + amount * 0.25;";
            case FilterType.CONTRAST:
                // Stretches about mid grey: amount 1 gives slope 1.5, so 0.8 becomes 0.95.
                return "rgb = (rgb - 0.5) * (1.0 + amount * 0.5) + 0.5;";
            case FilterType.FADE:
                // At amount 1 black lifts to 0.15 and white drops to 0.8.
                return "rgb = rgb * (1.0 - amount * 0.35) + amount * 0.15;";
            case FilterType.SATURATION:
                // The factor 1 + amount runs 0..2: -100 gives pure grey from the luma weights, 100
                // pushes colours twice as far from it.
                return "rgb = mix(vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), rgb, 1.0 + amount);";
            case FilterType.TEMPERATURE:
                return "rgb = rgb + vec3(amount * 0.1, 0.0, -amount * 0.1);";
            case FilterType.SHARPEN:
                // Adds amount times the difference from the four direct neighbours one texel away;
                // flat areas, where that difference is zero, are unchanged.
                return "rgb = rgb + amount * (4.0 * rgb"
                        + " - texture2D(inputImageTexture, textureCoordinate + vec2(texel.x, 0.0)).rgb"
                        + " - texture2D(inputImageTexture, textureCoordinate - vec2(texel.x, 0.0)).rgb"
                        + " - texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texel.y)).rgb"
                        + " - texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texel.y)).rgb);";
            case FilterType.VIGNETTE:
                // Pixels within 0.3 of the centre are untouched; the full darkening starts only
                // beyond 0.85, outside the corners at about 0.71.
                return "rgb = rgb * (1.0 - amount * smoothstep(0.3, 0.85, distance(textureCoordinate, vec2(0.5))));";
            default:
                throw new IllegalArgumentException("Unknown adjustment " + type);
        }
    }

    static final class AdjustmentFilter extends SingleFilter {
        private float amount;
        private int amountLocation;
        private int texelLocation;

        AdjustmentFilter(int type) {
            super(VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform highp float amount;\n"
                    + "uniform highp vec2 texel;\n"
                    + "void main() {\n"
                    + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    highp vec3 rgb = color.rgb;\n"
                    + "    " + operation(type) + "\n"
                    + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
                    + "}");
        }

        void setProgress(int progress) {
            // Example: a bar value of 40 gives amount 0.4, which under brightness adds 0.1 to each
            // channel.
            amount = progress / 100f;
        }

        @Override
        public void onInit() {
            super.onInit();
            amountLocation = GLES20.glGetUniformLocation(program, "amount");
            texelLocation = GLES20.glGetUniformLocation(program, "texel");
        }

        @Override
        public void onDraw(FrameInfo frameInfo) {
            GLES20.glUniform1f(amountLocation, amount);
            // Math.max keeps the texel size finite when a frame reports zero width or height.
            GLES20.glUniform2f(texelLocation, 1f / Math.max(1, frameInfo.width), 1f / Math.max(1, frameInfo.height));
        }
    }
}
