package com.velvoro.camera.editor.master;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * The application Context for code that has none at hand. CameraApplication fills it first thing in
 * attachBaseContext; the other holders (AdEnvironment, AppGlobals)
 * read this one field.
 */
public final class AppContext {
    private static Application application;
    private static String processName;

    private AppContext() {
    }

    static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }

    /** The display rotation in degrees: 0, 90, 180 or 270. */
    public static int getDeviceRotation() {
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static String getProcessName() {
        if (processName == null) {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (processName == null) {
                // No entry for this pid: the process runs under the package name (the main process).
                processName = application.getPackageName();
            }
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return application.getPackageName().equals(getProcessName());
    }
}
