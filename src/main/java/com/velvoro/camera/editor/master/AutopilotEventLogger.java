/*
 * Sends app, topic and ad-click events to the autopilot provider as named calls with Bundle
 * extras. It uses the context that AutopilotBridge.initialize stores in appContext.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotEventLogger {

    static Context appContext = null;

    public static final class AdType {

        public static final int BANNER = 4;
        public static final int INTERSTITIAL = 2;
        public static final int NATIVE = 1;
        public static final int REWARDED_VIDEO = 3;
        /**
         * values returns a copy, so callers cannot change this array. The order is NATIVE,
         * INTERSTITIAL, REWARDED_VIDEO, BANNER, that is 1 to 4.
         */
        private static final int[] ALL_TYPES = {
                NATIVE, INTERSTITIAL, REWARDED_VIDEO, BANNER
        };

        public static int[] values() {
            return ALL_TYPES.clone();
        }

        protected AdType() {
        }
    }

    /**
     * A null or empty topic ID is rejected with an error log and nothing is sent. eventName is not
     * checked.
     */
    public static void logTopicEvent(String topicId, String eventName) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(topicId)) {
            AutopilotLog.error(appContext, "topicID must not be null. (topicID: " + topicId + ")");
            return;
        }
        bundle.putString("EXTRA_KEY_TOPIC_ID", topicId);
        bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
        ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_LOG_TOPIC_EVENT", bundle);
    }

    public static void logAppEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
        ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_LOG_APP_EVENT", bundle);
    }

    /**
     * Maps the numeric adType to an event name, for example 2 to ad_click_interstitial. Any code
     * outside AdType leaves the empty string, which is still sent along with adNetwork.
     */
    public static void logAdClick(int adType, String adNetwork) {
        String adTypeName = "";
        switch (adType) {
            case AdType.NATIVE:
                adTypeName = "ad_click_native";
                break;
            case AdType.INTERSTITIAL:
                adTypeName = "ad_click_interstitial";
                break;
            case AdType.REWARDED_VIDEO:
                adTypeName = "ad_click_rewarded_video";
                break;
            case AdType.BANNER:
                adTypeName = "ad_click_banner";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_AD_TYPE", adTypeName);
        bundle.putString("EXTRA_KEY_AD_NETWORK", adNetwork);
        ProviderCaller.callWithContext(appContext, AutopilotProvider.getContentUri(appContext), "CALL_LOG_AD_CLICK", bundle);
    }
}
