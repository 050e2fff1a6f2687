/*
 * Maps an editor menu key to a new page, built with the activity and the caller's arguments, and
 * stores the key on the page as menuKey. Each call builds a new page; nothing is cached.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

/**
 * Makes the editor page of a MENU_* key (the tabs of EditMenuBar and the items of EditMenuPage's
 * lists). A key with no page gives null.
 */
public final class PageFactory {
    private final Activity activity;

    PageFactory(Activity activity) {
        this.activity = activity;
    }

    public BasePage createPage(String key, Bundle arguments) {
        BasePage page = newPage(key, arguments);
        if (page != null) {
            // menuKey is set after the constructor returns, so the constructor cannot read it.
            page.menuKey = key;
        }
        return page;
    }

    private BasePage newPage(String key, Bundle arguments) {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (key == null) {
            return null;
        }
        switch (key) {
            // These five keys share EditMenuPage; it can tell them apart only through the
            // arguments or menuKey.
            case "MENU_ADJUST":
            case "MENU_BEAUTY":
            case "MENU_BODY":
            case "MENU_MAKEUP":
            case "MENU_SCREEN_CAPTURE":
                return new EditMenuPage(activity, arguments);
            case "MENU_FILTER":
                return new FilterEditPage(activity, arguments);
            case "MENU_STICKER":
                return new StickerFeaturePage(activity, arguments);
            case "MENU_LIVE_STICKER":
                return new LiveStickerMenu(activity, arguments);
            case "MENU_ENHANCE":
                return new AdjustMenu(activity, arguments);
            case "MENU_BLUR":
                return new BlurMenu(activity, arguments);
            case "MENU_DOODLE":
                return new BrushMenu(activity, arguments);
            case "MENU_WATER_MARK":
                return new WaterMarkEditPage(activity, arguments);
            case "MENU_SMOOTH":
                return new GlowFeaturePage(activity, arguments);
            case "MENU_WHITE":
                return new BlurEditPage(activity, arguments);
            case "MENU_FACE_LIFT":
                return new ContrastEditPage(activity, arguments);
            case "MENU_ENLARGE":
                return new ColorTintFeaturePage(activity, arguments);
            case "MENU_HAIR_COLOR":
                return new HairDyePage(activity, arguments);
            case "MENU_LIPSTICK":
                return new LipstickPage(activity, arguments);
            case "MENU_MAKEUP_LOOKS":
                return new MakeupPanel(activity, arguments);
            case "MENU_SLIM":
                return new BlurRadiusMenu(activity, arguments);
            case "MENU_TALLER":
                return new AdjustFeaturePage(activity, arguments);
            // Matching is exact and case-sensitive; any other key gives null.
            default:
                return null;
        }
    }
}
