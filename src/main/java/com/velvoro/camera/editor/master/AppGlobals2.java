package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ad library's two handlers: one on the main looper and one on a worker thread.
 */
public final class AppGlobals2 {
    private static AppGlobals2 instance;

    public final Handler mainHandler;
    public final Handler handler;

    private AppGlobals2() {
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("AcbAdsWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AppGlobals2 getInstance() {
        if (instance == null) {
            instance = new AppGlobals2();
        }
        return instance;
    }
}
