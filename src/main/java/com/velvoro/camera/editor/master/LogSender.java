package com.velvoro.camera.editor.master;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The ad event log (show, click, sampled request). The log server is not part of the app, so each
 * event is written to the device log, tagged with the advertising id once it is known.
 */
public final class LogSender {
    private static final String TAG = "TridentLog";
    private static volatile boolean enabled = true;
    private static volatile String advertisingId = "";
    private static volatile String packageName = "";

    public LogSender(Context context) {
        packageName = context.getPackageName();
    }

    public static void init(Application application) {
        packageName = application.getPackageName();
    }

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void send(String event, String placementType, String vendorType, String placement, String adId, JsonParams meta) {
        if (!enabled) {
            return;
        }
        Log.i(TAG, packageName + " " + advertisingId + " " + event + " " + placementType + " " + vendorType + " "
                + placement + " " + adId + " " + (meta == null ? "{}" : meta.toString()));
    }
}
