/*
 * Makes the fragment's shutter flash view visible when the animation starts and hides it again
 * when the animation ends.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShutterAnimatorListener extends AnimatorListenerAdapter {
    final CameraFragment fragment;

    ShutterAnimatorListener(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the view's layout space, so hiding the flash does not
        // shift other views.
        fragment.shutterFlashView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.shutterFlashView.setVisibility(View.VISIBLE);
    }
}
