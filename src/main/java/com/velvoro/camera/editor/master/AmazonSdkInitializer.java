/*
 * Initializes the Amazon ad SDK at most once per process, on the supplied handler's thread. After
 * success, a call runs its callback at once on the caller's thread. Otherwise the work is posted
 * and the callback is posted back to a Handler made on the calling thread. That happens whether
 * initialization succeeded, threw or found no app key. initialized becomes true only after
 * initialize and the default settings complete.
 */
package com.velvoro.camera.editor.master;

import com.amazon.device.ads.AdRegistration;

import android.os.Handler;
import android.text.TextUtils;

public final class AmazonSdkInitializer {
    private static volatile boolean initialized = false;

    public synchronized static void initSdk(android.app.Application application, final Runnable initCallback, Handler handler) {
        if (initialized) {
            if (initCallback != null) {
                initCallback.run();
            }
            return;
        }

        // new Handler() binds to the calling thread's Looper, so initSdk must be called from a
        // thread that has one.
        final Handler callbackHandler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Several calls made before the first task finishes each post a task. Later
                    // tasks return here, yet the finally block still posts their callbacks.
                    if (initialized) {
                        return;
                    }
                    // An empty or missing app key ends the task with initialized still false. The
                    // callback is still posted.
                    String key = RemoteConfig2.getString("", new String[]{"adAdapter", "amazoninterstitial", "appkey"});
                    if (TextUtils.isEmpty(key)) {
                        AdLog2.info("AppKey is empty, initSDK failed.");
                        return;
                    }
                    final String requestId = PerformanceTraceManager.startTrace("adapter_init", "vendor", "AMAZON");
                    try {
                        AdRegistration.initialize(key, application);
                    } finally {
                        PerformanceTraceManager.endTrace(requestId);
                    }
                    AdRegistration.applyDefaultSettings();
                    // Testing mode and SDK logging are turned on only when AdLog2 logging is
                    // enabled.
                    if (AdLog2.isEnabled()) {
                        AdRegistration.enableTesting();
                        AdRegistration.enableLogging();
                    }
                    initialized = true;
                } catch (Exception e) {
                    AdLog2.error("Failed to Create Ad, Amazon SDK init failed: " + e.getMessage());
                    return;
                } finally {
                    if (initCallback != null) {
                        callbackHandler.post(initCallback);
                    }
                }
            }
        });
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }
}
