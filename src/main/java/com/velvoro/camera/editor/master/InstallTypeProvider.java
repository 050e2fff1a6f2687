package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells a fresh install from an upgraded one, for the launch analytics.
 */
public final class InstallTypeProvider {
    private InstallTypeProvider() {
    }

    /**
     * "new_install" while the app was never updated since it was installed, else "upgrade";
     * "unknown" when the package cannot be read.
     */
    public static String getInstallType() {
        Context context = AppContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime ? "new_install" : "upgrade";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }
}
