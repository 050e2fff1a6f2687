/*
 * Edits the photo with a face mouth warp filter whose intensity follows the seek bar. setupViews
 * creates the filter and hands it to the GL view, and applyProgress writes into that same filter,
 * so setupViews must run first.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class FilterIntensityMenu extends FaceSeekMenu {
    private FaceMouthWarpFilter filter;

    public FilterIntensityMenu(Activity context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void setupViews(int page) {
        super.setupViews(page);
        filter = new FaceMouthWarpFilter();
        glView.setFilter(filter);
        if (seekBar != null) {
            seekBar.setRange(0f, -100f);
        }
        checkFaces();
    }

    @Override
    protected int getTitleRes() {
        return R.string.gl;
    }

    @Override
    protected void applyFeature() {
        getEditor().saveBitmap(glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected void applyProgress(float progress) {
        super.applyProgress(progress);
        // The cast truncates toward zero before scaling, so progress -37.6 becomes -37 and gives
        // intensity -0.37.
        float p = (int) progress / 100f;
        filter.intensity = p;
        glView.requestRender();
    }
}
