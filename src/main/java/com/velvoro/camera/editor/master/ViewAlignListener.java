/*
 * Waits for the first layout that gives the image view a real size, then shifts the view sideways
 * so that its centre lines up with a target's centre, using the target's window x and width passed
 * in.
 */
package com.velvoro.camera.editor.master;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class ViewAlignListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraFragment fragment;
    final ImageView view;
    final int[] location;
    final int targetWidth;

    ViewAlignListener(CameraFragment cameraFragment, ImageView view, int[] loc, int targetWidth) {
        this.fragment = cameraFragment;
        this.view = view;
        this.location = loc;
        this.targetWidth = targetWidth;
    }

    @Override
    public final void onGlobalLayout() {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }

        // Removed only after a layout with a real size, so the view is aligned once.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Center the view horizontally over the target's position in the window
        int[] seekBarOffset = new int[2];
        view.getLocationInWindow(seekBarOffset);

        // Example: target at x 100 and 200 wide, view 50 wide at window x 20 gives 100 + 100 - 25
        // - 20 = 155; integer halves are dropped.
        float offset = location[0] + targetWidth / 2 - view.getWidth() / 2 - seekBarOffset[0];

        view.setTranslationX(offset);
    }
}
