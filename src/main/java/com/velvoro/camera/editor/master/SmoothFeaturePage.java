/*
 * Face-seek page that sets a FaceFullWarpFilter on glView and calls checkFaces; each progress
 * change goes through a Handler post and then AsyncTask.execute before the intensity is written
 * and a render requested. Apply saves glView's rendered bitmap first.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

public final class SmoothFeaturePage extends FaceSeekMenu {

    //region Fields

    private FaceFullWarpFilter filter;

    //endregion

    //region Constructors

    public SmoothFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        filter = new FaceFullWarpFilter();
        glView.setFilter(filter);
        checkFaces();
    }

    //endregion

    //region Overrides

    @Override
    protected final void applyFeature() {
        getEditor().saveBitmap(glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected final void applyProgress(float progress) {
        super.applyProgress(progress);
        // Posts to the current thread's looper; postSliderValue then moves the work onto a
        // background thread.
        new Handler().post(() -> postSliderValue(progress));

    }

    @Override
    protected final int getTitleRes() {
        return R.string.gn;
    }

    //endregion

    //region Events

    private void postSliderValue(float progress) {
        AsyncTask.execute(() -> applySliderValue(progress));
    }

    private void applySliderValue(float progress) {
        // The cast truncates progress before dividing: 62.9 becomes 62, giving 0.62.
        filter.intensity = (int) progress / 100f;
        glView.requestRender();
    }

    //endregion
}
