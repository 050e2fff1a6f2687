package com.velvoro.camera.editor.master;

import org.json.JSONException;
import org.json.JSONObject;

/** Compares published JSON states and builds the copy that is published. */
public final class JsonStateUtils {
    private JsonStateUtils() {
    }

    /** Whether the state equals the one published last (both may be null). */
    public static boolean isUnchanged(JSONObject state, JSONObject last) {
        if (state == null || last == null) {
            return state == last;
        }
        return state.toString().equals(last.toString());
    }

    /** A copy of the state carrying the threshold it is published at. */
    public static JSONObject snapshot(JSONObject state, double threshold) {
        try {
            JSONObject copy = state == null ? new JSONObject() : new JSONObject(state.toString());
            copy.put("threshold", threshold);
            return copy;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
