/*
 * Reads the name of the special hot live sticker from an Autopilot topic and logs a topic event
 * when that sticker is tapped.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.keyboard.colorcam.livesticker.LiveSticker;

public final class LiveStickerSpecialConfig {

    /**
     * 读取特殊直播贴纸的配置
     *
     * @return 直播贴纸的 name
     */
    public static String getSpecialStickerName() {
        // The default is the literal string "NULL", used when the topic gives no value.
        String liveStickerName = AutopilotBridge.getStringVariation("topic-6zc5w51vo",
                "livesticker_name", "NULL");
        Logger2.log("LiveStickerSpecialConfigUtils", "special live sticker name: " + liveStickerName);
        return liveStickerName;
    }

    /**
     * 当一个特殊的直播贴纸被点击后的处理
     */
    public static void logSpecialStickerClick(LiveSticker sticker) {
        // Only a sticker in the "hot" group whose name equals the configured one is logged.
        if (TextUtils.equals("hot", sticker.groupName) && TextUtils.equals(sticker.name, getSpecialStickerName())) {
            Logger2.log("LiveStickerSpecialConfigUtils", "logTopicEventLiveStickerClick");
            AutopilotEventLogger.logTopicEvent("topic-6zc5w51vo", "livesticker_hot_test_try");
        }
    }
}
