/*
 * The public request overloads all funnel into the private FragmentManager overload: the
 * two-argument forms ask for storage with an empty source, a Fragment lends its child fragment
 * manager, an Activity must be a FragmentActivity, and a PermissionHost lends getFragmentHost().
 * When the permissions are already held the callback runs at once; otherwise a RequestFragment
 * carrying the permissions, kind, source and callback is added, asks the system in onCreate and
 * removes itself before dispatching the answer. handleResult and showPermissionDialog serve
 * activities that run the system request themselves.
 */
package com.velvoro.camera.editor.master;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Runtime permissions. request() asks for the permissions of a kind (1 camera, 2 location,
 * 3 storage, 4 accounts) through a headless fragment of the host, logs the funnel with
 * StatsReporter, and reports the answer to a PermissionCallback.
 */
public final class PermissionHelper {
    /**
     * Kind codes read by permissionsOf().
     */
    public static final int KIND_CAMERA = 1;
    public static final int KIND_LOCATION = 2;
    public static final int KIND_STORAGE = 3;
    public static final int KIND_ACCOUNTS = 4;
    private static final String FRAGMENT_TAG = "permission_request";

    private PermissionHelper() {
    }

    /** The answer to a request. onNeverAskAgain follows onDenied when the system will not ask again. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        default void onNeverAskAgain() {
        }
    }

    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

    /**
     * Any kind other than camera, location or accounts, including 0 or an unknown code, yields the
     * storage permission; location asks for fine and coarse together, so both must be held before
     * hasPermissions passes.
     */
    static String[] permissionsOf(int kind) {
        switch (kind) {
            case KIND_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case KIND_LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case KIND_ACCOUNTS:
                return new String[]{Manifest.permission.GET_ACCOUNTS};
            default:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * Checks against the application context, so no activity is needed.
     */
    public static boolean hasPermission(String permission) {
        return PermissionUtils.hasPermissions(AppContext.getContext(), new String[]{permission});
    }

    /** Asks for storage. */
    public static void request(Fragment fragment, PermissionCallback callback) {
        request(fragment, callback, KIND_STORAGE, "");
    }

    public static void request(Activity activity, PermissionCallback callback) {
        request(activity, callback, KIND_STORAGE, "");
    }

    public static void request(Fragment fragment, PermissionCallback callback, int kind, String from) {
        // The child fragment manager ties the headless fragment to this fragment's lifecycle.
        request(fragment.getChildFragmentManager(), callback, kind, from);
    }

    public static void request(Activity activity, PermissionCallback callback, int kind, String from) {
        // A plain Activity that is not a FragmentActivity fails this cast with a
        // ClassCastException.
        request(((FragmentActivity) activity).getSupportFragmentManager(), callback, kind, from);
    }

    public static void request(PermissionHost host, PermissionCallback callback, int kind, String from) {
        request(host.getFragmentHost(), callback, kind, from);
    }

    private static void request(FragmentManager fragmentManager, PermissionCallback callback, int kind, String from) {
        String[] permissions = permissionsOf(kind);
        // Already granted: the callback (which may be null) runs synchronously, and neither stats
        // nor a fragment are involved.
        if (PermissionUtils.hasPermissions(AppContext.getContext(), permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // Only requests that actually reach the system are counted in the funnel.
        StatsReporter.report(kind, from);
        // The request travels in plain fields, not fragment arguments, so they must be set before
        // the add; a fragment the system recreates sees them null.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.kind = kind;
        fragment.from = from;
        fragment.callback = callback;
        // Allowing state loss keeps a request made after the host saved its state from throwing;
        // the fragment's onCreate, and so the answer, comes later.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Reports the result of one permission of a request that the activity made itself. */
    public static void handleResult(Activity activity, String permission, PermissionCallback callback) {
        // For a denial, onDenied always runs first; when the system would no longer show a
        // rationale (the user chose not to be asked again) onNeverAskAgain follows.
        if (PermissionUtils.hasPermissions(activity, new String[]{permission})) {
            callback.onGranted();
            return;
        }
        callback.onDenied();
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onNeverAskAgain();
        }
    }

    /** Explains a permission the system will not ask for again; the positive button opens the app's settings. */
    public static void showPermissionDialog(final Activity activity, int titleRes, int messageRes, final DialogCallback callback, int kind) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The "package" URI targets this app's own details page; onPositive runs after
                    // the settings screen has been started.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    callback.onPositive();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onNegative())
                .show();
    }

    /** Headless fragment that makes the request and receives its result. */
    public static final class RequestFragment extends Fragment {
        /**
         * Lets onRequestPermissionsResult ignore results meant for other requests.
         */
        private static final int REQUEST_CODE = 0x5E;
        String[] permissions;
        int kind;
        String from;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only request() sets these fields, so null marks a fragment without a pending
            // request; it removes itself and calls nothing.
            if (permissions == null) {
                // Recreated by the system: the request and its callback are gone.
                finish();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                // Below Android M permissions are granted at install, so the current state goes
                // straight to the handler as a single result: 0 (PERMISSION_GRANTED) when all are
                // held, -1 (PERMISSION_DENIED) otherwise.
                onRequestPermissionsResult(REQUEST_CODE, permissions, new int[]{PermissionUtils.hasPermissions(AppContext.getContext(), permissions) ? 0 : -1});
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The callback is taken and cleared before anything else, so a second delivery finds
            // null and reaches no one; the fragment is removed before the callback runs.
            PermissionCallback target = callback;
            callback = null;
            finish();
            // Succeeds only if every result is a grant; with location, fine granted but coarse
            // denied counts as denied.
            if (PermissionUtils.handleResult(grantResults)) {
                // Grants are logged even without a callback; denials are not logged here.
                StatsReporter.reportGranted(kind, from);
                if (target != null) {
                    target.onGranted();
                }
            } else if (target != null) {
                target.onDenied();
                // Never-ask-again needs an attached activity and no requested permission still
                // eligible for a rationale.
                if (getActivity() != null && !PermissionUtils.shouldShowRationale(getActivity(), requested)) {
                    target.onNeverAskAgain();
                }
            }
        }

        private void finish() {
            // A fragment not attached to a manager has nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
