package com.velvoro.camera.editor.master;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out, the curve ViewPager scrolls with.
 */
public class ScrollInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
