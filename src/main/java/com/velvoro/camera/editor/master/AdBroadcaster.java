package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the ad library's notices inside the app.
 */
public final class AdBroadcaster {
    private AdBroadcaster() {
    }

    public static void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(AdEnvironment.getContext()).sendBroadcast(new Intent(action));
    }
}
