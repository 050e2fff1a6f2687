/*
 * Blurs a frame with two passes of one shader chained by the group. The first pass samples along y
 * and the second along x, over the first pass's output. Each pass keeps its strength and sends a
 * step-offset uniform derived from that strength and its output size. The offset is sent when the
 * size changes, and also when the strength changes once a size is known.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

/**
 * Two-pass (vertical, then horizontal) Gaussian blur; setStrength widens the taps (1 = two texels).
 */
public final class TextureRecycler extends GroupFilter {
    /**
     * Each pass sums five weighted samples, the centre and two on each side along
     * singleStepOffset, so the pass's step direction alone decides whether it blurs vertically or
     * horizontally.
     */
    private static final String BLUR_SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform highp vec2 singleStepOffset;\nvoid main()\n{\n    vec2 step = singleStepOffset;\n    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;\n    sum += texture2D(inputImageTexture, textureCoordinate + step * 1.3846153846) * 0.3162162162;\n    sum += texture2D(inputImageTexture, textureCoordinate - step * 1.3846153846) * 0.3162162162;\n    sum += texture2D(inputImageTexture, textureCoordinate + step * 3.2307692308) * 0.0702702703;\n    sum += texture2D(inputImageTexture, textureCoordinate - step * 3.2307692308) * 0.0702702703;\n    gl_FragColor = sum;\n}";

    private final BlurPass vertical = new BlurPass(0.0f, 1.0f);
    private final BlurPass horizontal = new BlurPass(1.0f, 0.0f);

    public TextureRecycler() {
        // The order of addFilter calls is the order of the passes, so the vertical output feeds
        // the horizontal pass.
        addFilter(vertical);
        addFilter(horizontal);
    }

    public void setStrength(float strength) {
        vertical.setStrength(strength);
        horizontal.setStrength(strength);
    }

    private static final class BlurPass extends SingleFilter {
        private final float xFactor;
        private final float yFactor;
        private float strength = 1.0f;
        private int offsetLocation;

        BlurPass(float xFactor, float yFactor) {
            super(VERTEX_SHADER, BLUR_SHADER);
            this.xFactor = xFactor;
            this.yFactor = yFactor;
        }

        @Override
        public void onInit() {
            super.onInit();
            // offsetLocation is meaningful only after this runs, and sendOffset depends on it.
            offsetLocation = GLES20.glGetUniformLocation(program, "singleStepOffset");
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            sendOffset();
        }

        void setStrength(float strength) {
            // FaceSharpenFilter sets the same strength every frame; the uniform keeps it.
            if (strength == this.strength) {
                return;
            }
            this.strength = strength;
            // Until an output size is known, the new strength is only stored; onOutputSizeChanged
            // sends it later.
            if (outputWidth > 0 && outputHeight > 0) {
                sendOffset();
            }
        }

        private void sendOffset() {
            // The step is in texture units: with strength 1 and a width of 720, the horizontal
            // pass gets 2·1·1/720, which is two texels, and 0 in y.
            setFloatVec2(offsetLocation, new float[]{2.0f * strength * xFactor / outputWidth,
                    2.0f * strength * yFactor / outputHeight});
        }
    }
}
