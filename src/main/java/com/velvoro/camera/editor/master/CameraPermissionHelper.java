/*
 * Asks for camera permission through the fragment only when it is not already granted, using
 * request code 0, and passes on to PermissionUtils only the results for that code.
 */
package com.velvoro.camera.editor.master;

import android.Manifest;
import android.content.Context;

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    static void requestCameraPermission(CameraFragment fragment) {
        if (!PermissionUtils.hasPermissions((Context) fragment.getActivity(), CAMERA_PERMISSIONS)) {
            // The answer comes back through the fragment's permission-result callback with request
            // code 0.
            fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            PermissionUtils.handleResult(grantResults);
        }
    }
}
