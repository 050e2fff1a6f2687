/*
 * Seek-bar page that sets a BeautyFilterGroup2 on glView and, on each slider change, hands the raw
 * progress to the filter's setIntensity off the calling thread and then requests a render; apply
 * saves glView's rendered bitmap before the base class logs and closes.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

public final class GlowFeaturePage extends SeekBarMenu {

    //region Fields

    BeautyFilterGroup2 filter;

    //endregion

    //region Constructors

    public GlowFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }


    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int featureId) {
        super.setupViews(featureId);
        filter = new BeautyFilterGroup2();
        glView.setFilter(filter);
    }

    //endregion

    //region Overrides

    @Override
    protected final void applyFeature() {
        getEditor().saveBitmap(glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    protected final void onSeekProgress(float progress) {
        super.onSeekProgress(progress);
        // The Handler posts to the looper of the thread running this method, and from there
        // AsyncTask.execute moves the intensity update and render request onto a background
        // thread. Progress reaches setIntensity unscaled, unlike the division by 100 on the other
        // pages.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public final void run() {
                        filter.setIntensity(progress);
                        glView.requestRender();
                    }
                });
            }
        });

    }

    @Override
    protected final int getTitleRes() {
        return R.string.a_4;
    }

    //endregion
}
