package com.velvoro.camera.editor.master;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics events, app and ad funnel: a log-only stand-in for the analytics SDK (android.util.Log,
 * no network). Parameters are given as key/value pairs or as a map.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    /** keyValues alternate key, value, key, value...; an odd last key is logged with an empty value. */
    public static void logEvent(String event, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : "");
        }
        logEvent(event, params);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        Log.i(TAG, params == null || params.isEmpty() ? event : event + " " + params);
    }

    /** An ad placement had a chance to show. */
    public static void reportChance(String placement) {
        logEvent("ad_chance", "placement", placement);
    }

    public static void reportRequest(String placement) {
        logEvent("ad_request", "placement", placement);
    }

    public static void reportShow(String placement) {
        logEvent("ad_show", "placement", placement);
    }
}
