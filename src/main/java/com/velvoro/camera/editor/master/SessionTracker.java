/*
 * Reports activity starts and stops to the session content provider at the URI from AppConfig, and
 * asks it whether a session has begun. The start and stop methods are synchronized on the class,
 * so their provider calls never overlap; isSessionStarted is not synchronized.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class SessionTracker {

    public static synchronized void onActivityStart2(Activity activity) {
        Logger2.info("SessionUtils", "--------- onActivityStart() start, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
        ProviderCaller.call(AppConfig.getProviderUri(AppContext.getContext()), "METHOD_ON_ACTIVITY_START", null);
        Logger2.info("SessionUtils", "--------- onActivityStart() end, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
    }

    public static synchronized void onActivityStop2(Activity activity, boolean isBackPressed) {
        Logger2.info("SessionUtils", "--------- onActivityStop() start, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
        Bundle b = new Bundle();
        // The stop report carries, under EXTRA_IS_BACK_PRESSED, whether it came from a back press.
        b.putBoolean("EXTRA_IS_BACK_PRESSED", isBackPressed);
        ProviderCaller.call(AppConfig.getProviderUri(AppContext.getContext()), "METHOD_ON_ACTIVITY_STOP", b);
        Logger2.info("SessionUtils", "--------- onActivityStop() end, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
    }

    public static boolean isSessionStarted() {
        Bundle bundle = ProviderCaller.call(AppConfig.getProviderUri(AppContext.getContext()), "METHOD_IS_SESSION_START", null);
        // A null reply from the provider counts as no session started.
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("EXTRA_IS_SESSION_START");
    }
}
