/*
 * Base for seek-bar beauty pages. It installs a BeautifyFilterBase on glView, waits for the
 * editor's face detection, and passes each seek value to the subclass's applyIntensity before
 * redrawing. While detection has no result yet, loading dots cover the image, and a callback hides
 * them when a result arrives. Whenever a finished result has no faces, a centered toast warns the
 * user, both on entry and each time the seek bar is released.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class FaceFilterMenu extends SeekBarMenu {
    /**
     * Receives the value SeekBarMenu passes on each seek change. The preview is redrawn right
     * after.
     */
    protected abstract void applyIntensity(float f);

    BeautifyFilterBase filter;
    private LoadingDotsView faceView;

    FaceFilterMenu(Activity context, Bundle state) {
        super(context, state);
    }

    @Override
    public final void setupViews(int resultCode) {
        super.setupViews(resultCode);

        filter = BeautifyFilterBase.create(context);
        glView.setFilter(filter);

        // face detector's state
        if (getEditor().faceDetector.detectionResult == null) {
            if (faceView == null) {
                faceView = new LoadingDotsView(context);
                faceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlayLayout.addView(faceView);
            }
            faceView.setVisibility(View.VISIBLE);
            getEditor().setFaceCallback(result -> onFaceResult(result));
        } else if (getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
            confirmOrApply();
        }
    }

    private void onFaceResult(DetectorBase.DetectResult result) {
        // Returns before hiding faceView, so the dots stay up if the page is no longer active.
        if (!active) return;

        if (faceView != null) {
            faceView.setVisibility(View.INVISIBLE);
        }

        // A null result only hides the dots, with no warning and no redraw.
        if (result != null && result.getFaceCount() == 0) {
            // warn and discard it
            confirmOrApply();
        } else if (result != null) {
            glView.requestRender();
        }
    }

    @Override
    public final void onExit(int resultCode) {
        super.onExit(resultCode);
    }

    @Override
    protected final void applyFeature() {
        getEditor().applyFilter(glView.getFilter(), false);

        super.applyFeature();
    }

    @Override
    protected final void onSeekProgress(float progress) {
        super.onSeekProgress(progress);

        applyIntensity(progress);

        glView.requestRender();
    }

    @Override
    protected final void onSeekFinished(float progress) {
        super.onSeekFinished(progress);

        // Warns only once detection has finished with zero faces. While detection is pending,
        // nothing is shown.
        if (getEditor().faceDetector.detectionResult != null && getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
            confirmOrApply();
        }
    }

    private void confirmOrApply() {
        Toast toast = Toast.makeText(context, R.string.anf, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
