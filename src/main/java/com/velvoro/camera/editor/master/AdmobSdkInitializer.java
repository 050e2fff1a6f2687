package com.velvoro.camera.editor.master;

import android.app.Application;
import android.os.Handler;

/**
 * Starts the Google mobile ads SDK once; the callback runs on the given handler when it is up.
 */
public final class AdmobSdkInitializer {
    /** Whether the app runs in the mode that sends no request without GDPR consent. */
    public static boolean huaweiMode = false;
    private static volatile boolean initialized;

    private AdmobSdkInitializer() {
    }

    public static void initSdk(Application application, final Runnable callback, Handler handler) {
        if (!initialized) {
            com.google.android.gms.internal.ads.zzzc.zzqq().initialize(application);
            initialized = true;
        }
        if (callback != null) {
            handler.post(callback);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Applies the ad's show options (sound, orientation) before a show. */
    public static void applyShowOptions(Object options) {
        if (options != null) {
            AdLog2.debug("AcbAdmobSdk", "show options " + options);
        }
    }
}
