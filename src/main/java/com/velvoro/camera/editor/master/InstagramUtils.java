/*
 * Checks whether a fixed app package is installed and whether a remote-config flag enables the
 * related entry, and picks a URL from one of two remote-config paths based on both.
 */
package com.velvoro.camera.editor.master;

public final class InstagramUtils {

    public static boolean isInstagramInstalled() {
        // The package manager lookup runs only when the monitor says no, and any exception from it
        // counts as not installed.
        if (PackageMonitor.getInstance().isInstalled("com.instagram.android")) {
            return true;
        } else {
            boolean installed = isPackageInstalled("com.instagram.android");
            if (installed) {
                return true;
            } else {
                return false;
            }
        }
    }

    private static boolean isPackageInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFacebookUrl() {
        if (isInstagramEntryEnabled()) {
            return RemoteConfig2.getString("", new String[]{"Application","Home","Challenge","ChallengeInstagram","facebookUrl"});
        } else {
            return RemoteConfig2.getString("", new String[]{"Application","Home","Challenge","ChallengeNoInstagram","facebookUrl"});
        }
    }

    public static boolean isInstagramEntryEnabled() {
        // Short-circuit: the install check runs only when the flag, which defaults to false, is
        // on.
        return RemoteConfig2.getBoolean(false, new String[]{"Application","Home","Challenge","InstagramEntry"}) && isInstagramInstalled();
    }
}
