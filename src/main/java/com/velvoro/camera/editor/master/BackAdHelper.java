package com.velvoro.camera.editor.master;

/**
 * The "back" interstitial of the home screen. No interstitial network is linked into this build,
 * so no ad is ever ready and back always leaves; showAd is kept for the caller's path.
 */
final class BackAdHelper {
    private static boolean adShown;

    private BackAdHelper() {
    }

    static boolean isAdShown() {
        return adShown;
    }

    static boolean isAdReady() {
        return false;
    }

    static void showAd(boolean fromBack) {
        if (isAdReady()) {
            adShown = true;
            EventLogger.logEvent("back_ad_shown", "from_back", String.valueOf(fromBack));
        }
    }
}
