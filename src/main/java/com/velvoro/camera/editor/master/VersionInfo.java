package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's version code now and at the previous start, so that data of an older build can be
 * dropped once after an upgrade.
 */
public final class VersionInfo {
    static int currentVersionCode;
    static int lastVersionCode;

    static {
        Context context = AdEnvironment.getContext();
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            currentVersionCode = 0;
        }
        SharedPreferences prefs = context.getSharedPreferences("acb_version_info", Context.MODE_PRIVATE);
        lastVersionCode = prefs.getInt("last_version_code", currentVersionCode);
        prefs.edit().putInt("last_version_code", currentVersionCode).apply();
    }

    private VersionInfo() {
    }
}
