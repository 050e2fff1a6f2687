/*
 * Keeps a static SharedPrefs store named sweetie_camera_preference, and its one method sets the
 * makeup_edit_new flag to false.
 */
package com.velvoro.camera.editor.master;

public final class MakeupPreferences {

    private static SharedPrefs prefs = SharedPrefs.getInstance(AppContext.getContext(), "sweetie_camera_preference");


    public static void resetMakeupEditFlag() {
        prefs.putBoolean("makeup_edit_new", false);
    }

}
