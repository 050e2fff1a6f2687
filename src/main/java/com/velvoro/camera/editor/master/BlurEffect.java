/*
 * Chains two passes: process sends the frame through the blur pass, then the Composite pass mixes
 * that blurred texture with the untouched input by distance from the sharp area. The area is a
 * vec3 of centre x, centre y and radius in texture coordinates; for a band only y and the radius
 * matter. Composite queues its uniforms to run on draw, so area changes made from the UI take
 * effect at the next draw.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * Selective blur drawn over a picture: the frame is blurred everywhere except a sharp area (a
 * circle or a horizontal band, placed with BlurCoverView), with a soft edge between the two.
 */
public abstract class BlurEffect extends GroupFilter {
    /**
     * amount goes from 0 at distance area.z to 1 at area.z*1.5+0.02, so with radius 0.25 the
     * picture is sharp up to 0.25 and fully blurred from 0.395. The circle distance divides the y
     * offset by aspect (width/height) before measuring.
     */
    private static final String SHADER = "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform vec3 area;\nuniform float aspect;\nuniform float isLine;\nvoid main()\n{\n    vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n    vec4 sharp = texture2D(inputImageTexture2, textureCoordinate2);\n    float circleDistance = length(vec2((textureCoordinate.x - area.x), (textureCoordinate.y - area.y) / aspect));\n    float lineDistance = abs(textureCoordinate.y - area.y);\n    float d = mix(circleDistance, lineDistance, isLine);\n    float amount = smoothstep(area.z, area.z * 1.5 + 0.02, d);\n    gl_FragColor = mix(sharp, blurred, amount);\n}";

    private final TextureRecycler blur = new TextureRecycler();
    private final Composite composite;

    protected BlurEffect(boolean line) {
        composite = new Composite(line);
        blur.setStrength(3.0f);
        addFilter(blur);
        addFilter(composite);
    }

    /**
     * The sharp area as BlurCoverView reports it for the picture's display rect.
     */
    public void setArea(float[] area) {
        composite.setArea(area);
    }

    @Override
    public FrameInfo process(FrameInfo frameInfo) {
        // The untouched input becomes the second, sharp texture, and the blur's output becomes the
        // first.
        composite.setOriginalTexture(frameInfo.textureId);
        return composite.process(blur.process(frameInfo));
    }

    private static final class Composite extends ShaderFilter {
        private final boolean line;
        private float[] area = {0.5f, 0.5f, 0.25f};
        private int areaLocation;
        private int aspectLocation;
        private int isLineLocation;

        Composite(boolean line) {
            super(SHADER);
            this.line = line;
        }

        @Override
        public void onInit() {
            super.onInit();
            areaLocation = GLES20.glGetUniformLocation(program, "area");
            aspectLocation = GLES20.glGetUniformLocation(program, "aspect");
            isLineLocation = GLES20.glGetUniformLocation(program, "isLine");
            setFloat(isLineLocation, line ? 1.0f : 0.0f);
            sendArea();
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            setFloat(aspectLocation, (float) width / height);
        }

        void setArea(float[] area) {
            if (area != null && area.length >= 3) {
                // Cloned so later edits to the caller's array do not reach the shader; a null or
                // short array is ignored and the old area kept.
                this.area = area.clone();
                sendArea();
            }
        }

        private void sendArea() {
            final float[] value = area;
            final int location = areaLocation;
            // Before the program exists nothing is queued; onInit sends the stored area once the
            // uniform location is known.
            if (program != 0) {
                runOnDraw(() -> GLES20.glUniform3f(location, value[0], value[1], value[2]));
            }
        }
    }
}
