/*
 * Reads the stored shutter-sound-disabled flag, which is false until settings writes it.
 */
package com.velvoro.camera.editor.master;

public final class ShutterSoundSetting {
    public static boolean isShutterSoundDisabled() {
        return SharedPrefs.getInstance().getBoolean("com.keyboard.colorcam.settings.SettingUtils.SHUTTER_SOUND_DISABLED", false);
    }
}
