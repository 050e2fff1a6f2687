package com.velvoro.camera.editor.master;

import android.content.pm.ApplicationInfo;

/** Whether this is a debug build: the debuggable flag of the installed application. */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean isDebug() {
        ApplicationInfo info = AppContext.getContext() == null ? null : AppContext.getContext().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
