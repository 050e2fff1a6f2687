/*
 * Handles a button in the camera permission dialog. With openSettings set, it opens this app's
 * page in system settings with request code 20; otherwise it reports the request to StatsReporter
 * and asks for camera permission again.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    final CameraFragment fragment;
    final boolean openSettings;
    final Activity activity;

    SettingsDialogListener(CameraFragment cameraFragment, boolean openSettings, Activity activity) {
        this.fragment = cameraFragment;
        this.openSettings = openSettings;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (openSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // When the user comes back from settings, the fragment's onActivityResult receives
            // request code 20.
            fragment.startActivityForResult(intent, 20);
            // Returns early so the stats calls and the permission request run only when settings
            // are not opened.
            return;
        }

        StatsReporter.reportRequest(1, false);
        StatsReporter.report(1, "paizhao");

        CameraPermissionHelper.requestCameraPermission(fragment);
    }
}
