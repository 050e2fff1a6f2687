/*
 * Handles the result of the storage request that the settings screen makes with request code 1,
 * and ignores other codes. A grant calls SettingsActivity.onStoragePermissionGranted. A denial
 * opens a dialog with no-op buttons only when PermissionUtils.shouldShowRationale returns false;
 * otherwise nothing happens.
 */
package com.velvoro.camera.editor.master;

final class PermissionResultHandler {

    private static final String[] storagePermissions = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

    static void onRequestPermissionsResult(final SettingsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // storage permission request
            case 1:
                if (PermissionUtils.handleResult(grantResults)) {
                    SettingsActivity.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRationale(activity, storagePermissions)) {
                    PermissionHelper.showPermissionDialog(activity, R.string.a95, R.string.a94, new PermissionHelper.DialogCallback() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {
                        }
                    }, 5);
                }
                break;
        }
    }
}
