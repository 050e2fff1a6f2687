/*
 * Base for face pages that own their seek bar. setupViews inflates and centers the seek layout,
 * passes the raw bar progress, not a fraction of the maximum, to applyProgress, and warns when
 * tracking stops if the image has no faces. Face detection state is checked only when checkFaces
 * is called, and setupViews does not call it. checkFaces shows loading dots and registers a
 * callback while detection is pending, or warns at once when the finished result has zero faces.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.keyboard.colorcam.widget.CustomSeekBar;

public abstract class FaceSeekMenu extends BaseEditPage {
    protected CustomSeekBar seekBar;
    /**
     * Does nothing by default. Subclasses override it to apply the raw seek value.
     */
    protected void applyProgress(float progress){}
    private LoadingDotsView faceView;

    public FaceSeekMenu(Activity context, Bundle state) {
        super(context, state);

    }

    @Override
    public void setupViews(int resultCode) {
        super.setupViews(resultCode);

        View optionsView = View.inflate(context, R.layout.gg, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        optionsLayout.addView(optionsView, layoutParams);

        seekBar = (CustomSeekBar) optionsView.findViewById(R.id.a4f);
        seekBar.setOnProgressChangedListener(new CustomSeekBar.OnProgressChangedListener() {
            @Override
            public final void onProgressChanged(int progress, float scale) {
                // Reads the value back from the bar instead of using the progress argument.
                applyProgress(FaceSeekMenu.this.seekBar.getProgress());
            }

            @Override
            public final void onTrackingStopped(int progress, float scale) {
                warnIfNoFace();
            }

            @Override
            public final void onTrackingStarted(int progress, float scale) {

            }
        });

    }

    public final void checkFaces() {
        if (getEditor().faceDetector.detectionResult == null) {
            // Creates the dots view once and reuses it on later calls.
            if (faceView == null) {
                faceView = new LoadingDotsView(context);
                faceView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlayLayout.addView(faceView);
            }
            faceView.setVisibility(View.VISIBLE);
            getEditor().setFaceCallback(result -> onFaceResult(result));
        } else if (getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
            // Toast to warn
            confirmOrApply();
        }
    }

    private void onFaceResult(DetectorBase.DetectResult result) {
        // A result that arrives after the page is no longer active is ignored, and the dots stay
        // as they are.
        if (!active) return;

        if (faceView != null) {
            faceView.setVisibility(View.INVISIBLE);
        }

        // A null result only hides the dots.
        if (result != null && result.getFaceCount() == 0) {
            // warn and discard it
            confirmOrApply();
        } else if (result != null) {
            glView.requestRender();
        }
    }

    /**
     * Shows a short toast centered on screen. Every no-face warning in this class goes through it.
     */
    private void confirmOrApply() {
        Toast toast = Toast.makeText(context, R.string.anf, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected final void warnIfNoFace() {
        // Stays silent while detection is still pending.
        if (getEditor().faceDetector.detectionResult != null && getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
            confirmOrApply();
        }
    }

    @Override
    public final void disableFilter() {
        glView.setFilterDisabled(true);
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
    }
}
