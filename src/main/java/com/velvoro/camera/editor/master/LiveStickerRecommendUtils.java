/*
 * Builds the similar-sticker strip for a sticker from LiveStickerManager's category and
 * similar-name maps, and keeps a one-time guide flag in shared preferences. The flag reads true
 * until markRecommendGuideShown stores false.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.keyboard.colorcam.livesticker.LiveSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LiveStickerRecommendUtils {

    private static final String PREF_KEY_SHOULD_SHOW_RECOMMEND_GUIDE = "PREF_KEY_SHOULD_SHOW_RECOMMEND_GUIDE";
    private static final int NUM_RECOMMEND = 4;

    public static boolean shouldShowRecommendGuide() {
        return SharedPrefs.getInstance().getBoolean(PREF_KEY_SHOULD_SHOW_RECOMMEND_GUIDE, true);
    }

    public static void markRecommendGuideShown() {
        SharedPrefs.getInstance().putBoolean(PREF_KEY_SHOULD_SHOW_RECOMMEND_GUIDE, false);
    }

    public static List<LiveSticker> getRecommendStickers(String stickerName) {
        final HashMap<String, List<LiveSticker>> data = LiveStickerManager.getInstance().stickersByCategory;
        final HashMap<String, List<String>> similarGroupNamesMap = LiveStickerManager.getInstance().similarGroupNames;

        List<LiveSticker> stickers = new ArrayList<>();
        List<LiveSticker> result = new ArrayList<>();

        if (!similarGroupNamesMap.containsKey(stickerName)) {
            return result;
        }
        List<String> allRecommendNames = similarGroupNamesMap.get(stickerName);
        // Uses the first listed category that exists and holds at least two stickers; if none
        // qualifies, stickers stays empty and so does the result.
        for (String categoryName : allRecommendNames) {
            if (data.containsKey(categoryName) && data.get(categoryName).size() > 1) {
                stickers = data.get(categoryName);
                break;
            }
        }
        // startPos is the sticker's own index in that category, or 0 when it is absent, so the
        // result then begins with the category's first sticker.
        int startPos = 0;
        for (int i = 0; i < stickers.size(); i++) {
            if (TextUtils.equals(stickerName, stickers.get(i).name)) {
                startPos = i;
                break;
            }
        }
        //从当前位置往后最多推荐四个
        for (int i = startPos; i < stickers.size(); i++) {
            result.add(stickers.get(i));
            if (result.size() == NUM_RECOMMEND) {
                return result;
            }
        }
        //如果后面不足四个，则从前面补充
        if (result.size() < NUM_RECOMMEND) {
            for (int i = 0; i < startPos; i++) {
                result.add(stickers.get(i));
                if (result.size() == NUM_RECOMMEND) {
                    return result;
                }
            }
        }
        return result;
    }

    public static String getFirstRecommendId(String stickerName) {
        final HashMap<String, List<String>> similarGroupNamesMap = LiveStickerManager.getInstance().similarGroupNames;
        // Returns the first similar category name, or null when the sticker has no entry or its
        // list is empty.
        if (similarGroupNamesMap.containsKey(stickerName) && similarGroupNamesMap.get(stickerName).size() > 0) {
            return similarGroupNamesMap.get(stickerName).get(0);
        }
        return null;
    }
}
