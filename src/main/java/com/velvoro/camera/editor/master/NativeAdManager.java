/*
 * Process-wide entry point for native ads, backed by one NativeAdCache. activatePlacements runs
 * init once to register a remote config listener that rebuilds cached entries. Lookups resolve a
 * placement name to an AdGroup through the cache and then to an AdPlacement. recordView and
 * getAdCount use the same lookup, and a missing placement yields nothing or 0.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdManager {

    private static NativeAdManager instance = null;
    private boolean initialized = false;
    private NativeAdCache cache = new NativeAdCache();

    private NativeAdManager() {
    }

    public final AdPlacement getAd(Context context, String placementId) {
        // An unknown or null placementId gives a null AdGroup, which is still passed to
        // getAdPlacement.
        return cache.getAdPlacement(context, cache.getOrLoadEntry(placementId));
    }

    public static NativeAdLoader2 createLoader(String placementId) {
        return new NativeAdLoader2(placementId);
    }

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    static List<AdInstance> filterNativeAds(List<AdBase> List) {
        List<AdInstance> nativeAdInstanceList = new ArrayList<>();
        for (AdBase base : List) {
            if (base instanceof AdInstance) {
                nativeAdInstanceList.add((AdInstance) base);
            }
        }
        return nativeAdInstanceList;
    }

    public static int getAdCount(String placement) {
        AdPlacement adPlacement = NativeAdManager.getInstance().getAd(AdEnvironment.getContext(), placement);
        if (adPlacement == null) return 0;
        return adPlacement.getCount();
    }

    /**
     * Order matters here. The ad environment is initialized and the config listener registered
     * first. Only then are the active placement names set in the cache and published as the
     * CONFIG_PLACEMENTS property.
     */
    public final void activatePlacements(String... placementName) {
        AdLog2.debug("AcbAdsInit", "AcbNativeAdManager  activePlacementInProcess ");
        NativeAdManager manager = NativeAdManager.getInstance();
        AdEnvironment.ensureInitialized();
        manager.init();
        cache.setActivePlacements(placementName);
        RemoteConfig2.setProperty("CONFIG_PLACEMENTS", placementName);
        AdLog2.debug("AcbAdsInit", "AcbNativeAdManager  activePlacementInProcess end");
    }

    public static void recordView(int ordinal, String placement) {
        // Rejects ordinals of zero or below and empty placements. AdConfigLoader then decides
        // whether this native placement may request ads before requestAds is called with the
        // ordinal.
        if (ordinal <= 0 || TextUtils.isEmpty(placement)) {
            AdLog2.error("Parameter is not legal");
            return;
        }
        if (!AdConfigLoader.getInstance().isAllowed(PlacementConstants.Placement.NATIVE, ordinal, placement)) {
            return;
        }
        AdPlacement adPlacement = NativeAdManager.getInstance().getAd(AdEnvironment.getContext(), placement);
        if (adPlacement == null) return;
        adPlacement.requestAds(AdEnvironment.getContext(), ordinal);
    }

    public final AdPlacement getStandbyAd() {
        return getAd(AdEnvironment.getContext(), "AcbAdsNativeStandby");
    }

    public final synchronized void init() {
        if (initialized) {
            return;
        }
        AdLog2.debug("AcbAdsInit", "AcbNativeAdManager  init ");
        initialized = true;
        RemoteConfig2.addListener(new Callback() {

            @Override
            public final void onConfigChanged() {
                // The refresh is posted to the AppGlobals2 handler instead of running inside the
                // listener. refreshEntries itself is synchronized on the cache.
                AppGlobals2.getInstance().handler.post(new Runnable() {

                    @Override
                    public final void run() {
                        cache.refreshEntries();
                    }
                });
            }
        });
        AdLog2.debug("AcbAdsInit", "AcbNativeAdManager  init  end");
    }
}
