/*
 * Keeps per-menu "tip already shown" flags in shared preferences, stored under "has_showed" plus a
 * menu key, with listed sub-menus folded onto their parent's key.
 */
package com.velvoro.camera.editor.master;

import android.os.Build;

public final class MenuTipUtils {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    // Sub-menus share the "shown" flag of their parent menu.
    public static String mapMenuKey(String key) {

        // A switch on a String throws NullPointerException when key is null.
        switch (key) {
            case "MENU_EYEBROW":
            case "MENU_EYE_SHADOW":
            case "MENU_EYE_LASH":
            case "MENU_CONTACTS":
                return "MENU_BEAUTY";

            case "MENU_MALE_ABS":
            case "MENU_FEMALE_ABS":
            case "MENU_PECS":
                return "MENU_BODY";

            default:
                return key;
        }
    }

    /**
     * The key is used unmapped, so for a sub-menu pass mapMenuKey(key) to read what setTipShown
     * wrote; setTipShown("MENU_PECS") stores has_showedMENU_BODY.
     */
    public static boolean isTipShown(String key) {
        return SharedPrefs.getInstance().getBoolean("has_showed" + key, false);
    }

    public static void setTipShown(String key) {
        SharedPrefs.getInstance().putBoolean("has_showed" + mapMenuKey(key), true);
    }
}
