/*
 * Stores false under SHOW_FOLLOWER_ALERT in the "follow_us" preference set. That set is opened
 * once, with the application context, when the class loads.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;

public final class FollowAlertPrefs {

    @SuppressLint("StaticFieldLeak")
    private static SharedPrefs prefs = SharedPrefs.getInstance(AppContext.getContext(), "follow_us");

    public static void hideFollowAlert() {
        prefs.putBoolean("SHOW_FOLLOWER_ALERT", false);
    }
}
