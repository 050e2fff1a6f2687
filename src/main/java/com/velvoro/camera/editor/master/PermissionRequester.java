/*
 * Used as a chain: withPermissions() sets the list, then onResult() delivers one PermissionResult
 * per permission. When everything is already held, or the activity is not a FragmentActivity, the
 * results come synchronously from the current grant state; otherwise a RequestFragment asks the
 * system and reports each returned permission before removing itself. With the default empty list,
 * onResult reports nothing.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Requests runtime permissions from an activity and reports one PermissionResult per permission.
 * The request runs through a headless fragment, so the activity needs no result override.
 */
public final class PermissionRequester {
    private static final String TAG = "permission_requester";
    private final Activity activity;
    private String[] permissions = new String[0];

    public interface Callback {
        void onResult(PermissionResult result);
    }

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequester withPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Already granted permissions are reported at once; the rest go to the system dialog. */
    public void onResult(Callback callback) {
        // A non-FragmentActivity cannot host the fragment, so it only gets the current state; e.g.
        // camera held and storage not gives (camera, true) then (storage, false).
        if (PermissionUtils.hasPermissions(activity, permissions) || !(activity instanceof FragmentActivity)) {
            for (String permission : permissions) {
                callback.onResult(new PermissionResult(permission,
                        PermissionUtils.hasPermissions(activity, new String[]{permission})));
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static final class RequestFragment extends Fragment {
        String[] permissions;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without a pending request.
                remove();
                return;
            }
            // The system sends the answer back to this fragment's onRequestPermissionsResult.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // A permission with no matching grant entry counts as denied; empty arrays from an
            // interrupted request produce no results.
            for (int i = 0; i < perms.length; i++) {
                callback.onResult(new PermissionResult(perms[i],
                        i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
