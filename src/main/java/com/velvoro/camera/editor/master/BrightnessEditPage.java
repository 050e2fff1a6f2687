/*
 * Face-based seek page that maps the slider onto a FaceWarpFilter1 intensity and saves the
 * rendered result on apply. setupViews attaches the filter and sets the slider range before
 * checkFaces runs.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class BrightnessEditPage extends FaceSeekMenu {
    private FaceWarpFilter1 adjustFilter;

    public BrightnessEditPage(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public final void setupViews(int i) {
        super.setupViews(i);
        this.adjustFilter = new FaceWarpFilter1();
        this.glView.setFilter(this.adjustFilter);
        if (this.seekBar != null) {
            // The range runs from 0 down to -100, which is why applyProgress negates the value.
            // When seekBar is null the range setup is skipped.
            this.seekBar.setRange(0.0f, -100.0f);
        }
        checkFaces();
    }

    @Override
    protected final void applyFeature() {
        getEditor().saveBitmap(this.glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected final void applyProgress(float f) {
        super.applyProgress(f);
        // The progress is negated and scaled, so -50 gives intensity 0.5 and 0 gives 0.
        this.adjustFilter.intensity = (-f) / 100.0f;
        this.glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.gs;
    }
}
