package com.velvoro.camera.editor.master;

/**
 * The "back" interstitial of the home screen (ad chance "interstitial_back"): shown at most once,
 * when an ad of its placement is ready; otherwise one is loaded for a later back press.
 */
final class BackAdHelper {
    private static final String CHANCE = "interstitial_back";
    private static boolean adShown;

    private BackAdHelper() {
    }

    static boolean isAdShown() {
        return adShown;
    }

    static boolean isAdReady() {
        if (AdPlacementManager.getCachedCount(AdConfigStore.getPlacement(CHANCE)) > 0) {
            return true;
        }
        AlertTracker.load(CHANCE);
        return false;
    }

    static void showAd(boolean fromBack) {
        EventLogger.reportChance(CHANCE);
        adShown = AlertTracker.show(CHANCE, AppContext.getContext().getString(R.string.app_name), "");
        EventLogger.logEvent("back_ad_shown", "from_back", String.valueOf(fromBack), "shown", String.valueOf(adShown));
    }
}
