package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.List;

/**
 * "Default camera app": the system resolves the still-image camera intent to one app once the user
 * picks "always". requestSetDefault fires that intent, so the system's chooser offers this app; the
 * camera screen knows such a start by intent_extra_choose_default_camera.
 */
public final class SetDefaultHelper {
    private static final String PREF_PROMPTED = "set_default_camera_prompted";

    private SetDefaultHelper() {
    }

    private static Intent cameraIntent() {
        return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    }

    /**
     * Whether the user has a choice: more than one app handles the camera intent.
     */
    public static boolean isSupported() {
        List<ResolveInfo> handlers = AppContext.getContext().getPackageManager()
                .queryIntentActivities(cameraIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        return handlers != null && handlers.size() > 1;
    }

    public static boolean isDefault() {
        Context context = AppContext.getContext();
        ResolveInfo resolved = context.getPackageManager().resolveActivity(cameraIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        return resolved != null && resolved.activityInfo != null
                && context.getPackageName().equals(resolved.activityInfo.packageName);
    }

    private static boolean hasDefaultHandler() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        ResolveInfo resolved = pm.resolveActivity(cameraIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (resolved == null || resolved.activityInfo == null) {
            return false;
        }
        List<ResolveInfo> handlers = pm.queryIntentActivities(cameraIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers == null) {
            return false;
        }
        for (ResolveInfo handler : handlers) {
            if (handler.activityInfo != null
                    && handler.activityInfo.packageName.equals(resolved.activityInfo.packageName)
                    && handler.activityInfo.name.equals(resolved.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    public static void requestSetDefault() {
        Context context = AppContext.getContext();
        Intent intent = cameraIntent();
        intent.putExtra("intent_extra_choose_default_camera", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Offers the choice once, the first time it makes sense (a choice exists and no app is the
     * default yet).
     */
    public static void promptIfNeeded() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        if (prefs.getBoolean(PREF_PROMPTED, false) || !isSupported() || isDefault() || hasDefaultHandler()) {
            return;
        }
        prefs.putBoolean(PREF_PROMPTED, true);
        requestSetDefault();
    }
}
