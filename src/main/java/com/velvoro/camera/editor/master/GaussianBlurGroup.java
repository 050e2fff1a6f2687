/*
 * Builds a separable blur from two passes of one shader that differ only in the direction of the
 * sample step.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

class GaussianBlurGroup extends GroupFilter {
    // one vertical and one horizontal pass
    GaussianBlurGroup(final String vertexShader, final String fragmentShader) {
        // Both passes are added only when a fragment shader is given. Otherwise the group holds no
        // filters.
        if (fragmentShader != null) {
            this.addFilter(new SingleStepOffsetFilter(vertexShader, fragmentShader, 0.0f, 1.0f));
        }
        if (fragmentShader != null) {
            this.addFilter(new SingleStepOffsetFilter(vertexShader, fragmentShader, 1.0f, 0.0f));
        }
    }

    public static final class SingleStepOffsetFilter extends SingleFilter
    {
        private int singleStepOffsetLocation;
        private float widthFactor;
        private float heightFactor;

        SingleStepOffsetFilter(final String vertexShader, final String fragmentShader, final float widthFactor, final float heightFactor) {
            super(vertexShader, fragmentShader);
            this.widthFactor = widthFactor;
            this.heightFactor = heightFactor;
        }

        @Override
        public final void onInit() {
            super.onInit();
            // Looked up on each init, and onOutputSizeChanged writes the step to this location.
            this.singleStepOffsetLocation = GLES20.glGetUniformLocation(this.program, "singleStepOffset");
        }

        @Override
        public final void onOutputSizeChanged(final int width, final int height) {
            super.onOutputSizeChanged(width, height);
            // The step is two texels along the chosen axis. On a 720x1280 output, factors (0,1)
            // give (0, 2/1280 ≈ 0.0016) and factors (1,0) give (2/720 ≈ 0.0028, 0).
            this.setFloatVec2(this.singleStepOffsetLocation, new float[] { 2.0f / width * this.widthFactor, 2.0f / height * this.heightFactor });
        }
    }
}
