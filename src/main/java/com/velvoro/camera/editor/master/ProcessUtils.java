package com.velvoro.camera.editor.master;

import android.content.Context;

/**
 * Tells processes apart in file names.
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** "" in the main process, else the part of the process name after the package's ':'. */
    public static String getProcessSuffix(Context context) {
        String name = AppContext.getProcessName();
        String pkg = context.getPackageName();
        if (name == null || name.equals(pkg) || !name.startsWith(pkg)) {
            return "";
        }
        return name.substring(pkg.length()).replace(":", "_");
    }
}
