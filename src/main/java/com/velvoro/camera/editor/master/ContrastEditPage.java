/*
 * Face-based seek page that feeds slider progress into a FaceLiftFilter's level. It re-renders on
 * each change and saves the GL view's result bitmap to the editor on apply.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class ContrastEditPage extends FaceSeekMenu {
    private FaceLiftFilter contrastFilter;

    public ContrastEditPage(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public final void setupViews(int i) {
        super.setupViews(i);
        this.contrastFilter = new FaceLiftFilter();
        this.glView.setFilter(this.contrastFilter);
        checkFaces();
    }

    @Override
    protected final void applyFeature() {
        // The rendered result is saved before the base applyFeature runs, so the editor receives
        // the filtered image.
        getEditor().saveBitmap(this.glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected final void applyProgress(float f) {
        super.applyProgress(f);
        // Progress is a percent: 40 gives level 0.4.
        this.contrastFilter.level = f / 100.0f;
        this.glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.gt;
    }
}
