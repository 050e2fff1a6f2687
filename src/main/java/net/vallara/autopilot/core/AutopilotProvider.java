/*
 * Answers A/B-test calls inside the app. call() reads a variation from the app config for
 * CALL_GET_VARIATION_TO_TEST_NOW and only logs every other method with its extras. Both URIs are
 * built from the package name, so each app has its own authority. The query, insert, update and
 * delete entry points return nothing.
 */
package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.velvoro.camera.editor.master.RemoteConfig2;

import java.io.Serializable;
import java.util.Map;

/**
 * The local end of the A/B tests: answers variation reads from the app config
 * ("Autopilot/TOPIC/VARIATION") and logs topic events, app events, ad clicks and activity starts
 * and stops.
 */
public class AutopilotProvider extends ContentProvider {
    private static final String TAG = "AutopilotProvider";

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".net.vallara.autopilot.AutopilotProvider");
    }

    /** The lifecycle end of the provider. */
    public static Uri getLifecycleUri(Context context) {
        return Uri.withAppendedPath(getContentUri(context), "lifecycle");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // A switch on a String throws NullPointerException when the value is null, so callers must
        // always give a method name.
        switch (method) {
            case "CALL_GET_VARIATION_TO_TEST_NOW": {
                // For example, topic "photo" and name "color" read the Autopilot/photo map and
                // return its color entry under the key CALL_GET_VARIATION_TO_TEST_NOW. A missing
                // topic, map, name or entry ends with an empty Bundle.
                String topic = extras == null ? null : extras.getString("EXTRA_KEY_TOPIC_ID");
                String name = extras == null ? null : extras.getString("EXTRA_KEY_VARIATION_NAME");
                Map<String, ?> variations = topic == null ? null : RemoteConfig2.getConfigMap("Autopilot", topic);
                Object value = variations == null || name == null ? null : variations.get(name);
                // Only a Serializable value fits in the Bundle here. Any other non-null entry is
                // reported under AUTOPILOT_ASSERT_ERROR in place of the variation key.
                if (value instanceof Serializable) {
                    result.putSerializable(method, (Serializable) value);
                } else if (value != null) {
                    result.putString("AUTOPILOT_ASSERT_ERROR", "variation " + name + " of " + topic + " is not a plain value");
                }
                break;
            }
            default:
                // Every other method is only logged at info level and gets an empty Bundle back.
                Log.i(TAG, method + " " + (extras == null ? "" : extras.toString()));
                break;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
