/*
 * Asks AppOpsManager for the mode of this app's usage-stats operation, under its own uid and
 * package.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Whether the app may read usage stats (Settings > Usage access).
 */
final class UsageAccess {
    private UsageAccess() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static boolean isGranted() {
        Context context = AppContext.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        // Only MODE_ALLOWED counts; MODE_DEFAULT, an ignored or errored mode, and a missing
        // AppOpsManager all give false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
