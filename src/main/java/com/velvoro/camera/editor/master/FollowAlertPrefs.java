package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;

public final class FollowAlertPrefs {

    @SuppressLint("StaticFieldLeak")
    private static PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "follow_us");

    public static void hideFollowAlert() {
        // Persists false under SHOW_FOLLOWER_ALERT in the "follow_us" store.
        prefs.putBoolean("SHOW_FOLLOWER_ALERT", false);
    }
}
