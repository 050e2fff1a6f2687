/*
 * Sets up a camera screen on top of the shared camera fragment. bindViews inflates this screen's
 * own layout, lets the base class bind the common views, then replaces some of the button fields.
 * The remaining overrides react to calls from the base class: they show or hide a close button,
 * report the filter panel height, switch the photo and video label shadows, and dim the flash menu
 * button for the front camera.
 */
package com.velvoro.camera.editor.master;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.keyboard.colorcam.widget.CameraImageButton;

public final class CameraModeFragment extends CameraFragment {
    private ImageView closeButton;

    @Override
    protected final void bindViews(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // rootView is assigned before super.bindViews so the base binding sees this layout, and
        // the fields assigned after that call replace whatever the base call gave them, so this
        // order must be kept.
        rootView = (ViewGroup) inflater.inflate(R.layout.ct, container, false);
        super.bindViews(inflater, container, savedInstanceState);
        // With homeButton and stickerButton set to null, this screen has no home or sticker
        // controls.
        homeButton = null;
        dismissButton = (CameraImageButton) rootView.findViewById(R.id.im);
        stickerButton = null;
        closeButton = (ImageView) rootView.findViewById(R.id.nl);
        // A tap on the close button only calls closePanels, and the view argument is ignored.
        closeButton.setOnClickListener(view -> isInLowerHalf(view));
    }


    private void isInLowerHalf(View view) {
        closePanels();
    }

    @Override
    protected final int getFilterPanelHeight() {
        Resources resources = requireContext().getResources();
        return resources.getDimensionPixelSize(R.dimen.dy);
    }

    @Override
    protected final void setControlsVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onPreviewLayoutChanged(int top, int bottom) {
        super.onPreviewLayoutChanged(top, bottom);
        // The bottom bar's lower edge is its Y from DensityUtils plus its height. For example, a
        // bar at 1700 with height 200 ends at 1900, so a preview bottom of 1800 clears both label
        // shadows, and a bottom of 1900 or more gives them a 1px shadow in color me.
        if (bottom < DensityUtils.getViewY(bottomBar) + bottomBar.getHeight()) {
            photoLabel.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            videoLabel.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        } else {
            photoLabel.setShadowLayer(1.0F, 0.0F, 0.0F, ContextCompat.getColor(AppContext.getContext(), R.color.me));
            videoLabel.setShadowLayer(1.0F, 0.0F, 0.0F, ContextCompat.getColor(AppContext.getContext(), R.color.me));
        }
    }

    @Override
    protected final void showIfNeeded() {
        super.showIfNeeded();
        // The rear camera leaves the flash button fully opaque and the front camera dims it to 0.2
        // alpha. Both branches skip a null button.
        if (!cameraModule.camera.frontFacing) {
            if (flashMenuButton != null) {
                flashMenuButton.setAlpha(1.0F);
            }
        } else if (flashMenuButton != null) {
            flashMenuButton.setAlpha(0.2F);
        }
    }
}
