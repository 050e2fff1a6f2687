/*
 * Edit page that drives a WhitenFilter from the seek bar. setupViews installs the filter at level
 * 0. Each seek change passes the raw progress to setWhitenLevel and re-renders, and applying saves
 * the rendered bitmap.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class BlurEditPage extends SeekBarMenu {
    private WhitenFilter blurFilter;

    public BlurEditPage(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public final void setupViews(int i) {
        super.setupViews(i);
        this.blurFilter = new WhitenFilter(0.0f);
        this.glView.setFilter(this.blurFilter);
    }

    @Override
    protected final void applyFeature() {
        // The editor gets the GL view's rendered result before the base applyFeature runs.
        getEditor().saveBitmap(this.glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected final void onSeekProgress(float f) {
        super.onSeekProgress(f);
        this.blurFilter.setWhitenLevel(f);
        this.glView.requestRender();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a_7;
    }
}
