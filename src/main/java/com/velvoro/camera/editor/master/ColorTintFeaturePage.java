/*
 * Face-seek page that sets a FaceWarpFilter2 on glView, sets the seek bar's range to 0 through
 * -100, calls checkFaces, and writes negated progress into the filter's intensity before
 * re-rendering; apply saves glView's rendered bitmap first.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class ColorTintFeaturePage extends FaceSeekMenu {

    //region Fields

    private FaceWarpFilter2 filter;

    //endregion

    //region Constructors

    public ColorTintFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        filter = new FaceWarpFilter2();
        glView.setFilter(filter);
        if (seekBar != null) {
            seekBar.setRange(0.0F, -100.0F);
        }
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
        // Negation turns the bar's 0 to -100 range into a positive intensity: progress -50 gives
        // 0.5.
        filter.intensity = -progress / 100f;
        glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.gq;
    }

    //endregion
}
