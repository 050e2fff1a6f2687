/*
 * Face-seek page that sets a TeethWhiteningFilter on glView, calls checkFaces, and writes slider
 * progress into the filter's intensity before re-rendering; apply saves glView's rendered bitmap,
 * then the base class logs and closes.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class WarmFeaturePage extends FaceSeekMenu {

    //region Fields

    private TeethWhiteningFilter filter;

    //endregion

    //region Constructors

    public WarmFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        filter = new TeethWhiteningFilter();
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
        // The int cast comes before the division, dropping fractions: 55.5 becomes 55, giving
        // 0.55.
        filter.intensity = (int) progress / 100f;
        glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.gp;
    }

    //endregion
}
