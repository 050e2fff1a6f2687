/*
 * Keeps a count of started activities in memory and turns it into a session flag. SessionTracker
 * calls call() with METHOD_ON_ACTIVITY_START or METHOD_ON_ACTIVITY_STOP. The first start after the
 * count has been zero opens a session, bumps KEY_SESSION_COUNT and announces it. The stop that
 * brings the count back to zero closes the session. The table methods are inert, so this provider
 * serves only as a call() endpoint.
 */
package com.velvoro.camera.editor.master;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Counts started activities (calls from SessionTracker). The first start opens a session, the
 * last stop closes it; each change is broadcast as hs.app.session.SESSION_START/END under the
 * app's FRAMEWORK_SECURITY permission and posted on the EventBus.
 */
public final class SessionProvider extends ContentProvider {
    /**
     * Number of activities started and not yet stopped. It is kept in memory only, so it begins at
     * zero in each process.
     */
    private int startedActivities;
    private boolean sessionStarted;

    @Override
    public boolean onCreate() {
        SharedPrefs prefs = SharedPrefs.getInstance(getContext(), AppConfig.PREFS);
        // The system creates a content provider once per process start, so KEY_LAUNCH_COUNT grows
        // by one per process launch.
        prefs.putInt(AppConfig.KEY_LAUNCH_COUNT, prefs.getInt(AppConfig.KEY_LAUNCH_COUNT, 0) + 1);
        return true;
    }

    /**
     * Synchronized because call() can arrive on binder threads, and each branch reads and writes
     * both fields together.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_ON_ACTIVITY_START":
                startedActivities++;
                if (!sessionStarted) {
                    sessionStarted = true;
                    SharedPrefs prefs = SharedPrefs.getInstance(getContext(), AppConfig.PREFS);
                    prefs.putInt(AppConfig.KEY_SESSION_COUNT, prefs.getInt(AppConfig.KEY_SESSION_COUNT, 0) + 1);
                    announce("hs.app.session.SESSION_START");
                }
                break;
            case "METHOD_ON_ACTIVITY_STOP":
                // Clamped at zero so a stray extra stop cannot drive the count negative and
                // postpone the next SESSION_END.
                startedActivities = Math.max(0, startedActivities - 1);
                if (startedActivities == 0 && sessionStarted) {
                    sessionStarted = false;
                    announce("hs.app.session.SESSION_END");
                }
                break;
            // A query only; it falls through to report the current flag without changing anything.
            case "METHOD_IS_SESSION_START":
                break;
            // An unknown method gets null rather than a result Bundle.
            default:
                return null;
        }
        result.putBoolean("EXTRA_IS_SESSION_START", sessionStarted);
        return result;
    }

    private void announce(String action) {
        // setPackage keeps the broadcast inside this app, and the permission argument limits
        // receivers further.
        getContext().sendBroadcast(new Intent(action).setPackage(getContext().getPackageName()),
                SecurityPermissions.getSecurityPermission(getContext()));
        EventBus.post(action);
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
