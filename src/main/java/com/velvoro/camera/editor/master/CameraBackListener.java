/*
 * When a dialog raised by the camera screen is cancelled, for example with the back key, this
 * sends the hosting EditorHomeActivity to destination 0 with the tag "camera_back"; any other
 * activity is left alone.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.DialogInterface;

final class CameraBackListener implements DialogInterface.OnCancelListener {
    final CameraFragment fragment;
    final Activity activity;

    CameraBackListener(CameraFragment cameraFragment, Activity activity) {
        this.fragment = cameraFragment;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity instanceof EditorHomeActivity) {
            ((EditorHomeActivity) activity).navigateTo(0, "camera_back", null);
        }
    }
}
