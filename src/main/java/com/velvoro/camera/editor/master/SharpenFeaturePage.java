/*
 * Face-seek page that sets a MouthAdjustFilter on glView, sets the seek bar's range to 0 through
 * -100, calls checkFaces, and maps progress to the filter's mouthSize before re-rendering; apply
 * saves glView's rendered bitmap first.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class SharpenFeaturePage extends FaceSeekMenu {

    //region Fields

    private MouthAdjustFilter filter;

    //endregion

    //region Constructors

    public SharpenFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        filter = new MouthAdjustFilter();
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
        // Negated and scaled by 0.7, so progress -100 gives 0.7 and -50 gives 0.35.
        filter.mouthSize = (-progress / 100f) * 0.7f;
        glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a42;
    }

    //endregion
}
