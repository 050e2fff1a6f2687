/*
 * Process-wide manager for rewarded-video ads, backed by one RewardAdCache created in the private
 * constructor. activatePlacements prepares the environment and registers a config listener once
 * through init. Lookups go through the cache to an AdPlacement, and recordView and getAdCount
 * build on that lookup.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardAdManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile RewardAdManager instance = null;
    private boolean initialized;
    private RewardAdCache cache;

    private RewardAdManager() {
        cache = new RewardAdCache();
    }

    public static RewardAdLoader createLoader(String placement) {
        return new RewardAdLoader(placement);
    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only NativeAd2 items in their original order. An empty input gives an empty list.
     */
    static List<NativeAd2> filterRewardAds(List<AdBase> ads) {
        List<NativeAd2> rewardAdList = new ArrayList<>();
        for (AdBase base : ads) {
            if (base instanceof NativeAd2) {
                rewardAdList.add((NativeAd2) base);
            }
        }
        return rewardAdList;
    }

    public static int getAdCount(String placement) {
        AdPlacement adPlacement = RewardAdManager.getInstance().getAd(AdEnvironment.getContext(), placement);
        if (adPlacement == null) {
            return 0;
        }
        return adPlacement.getCount();
    }

    public final AdPlacement getAd(Context context, String placement) {
        return cache.getAd(context, placement);
    }

    /**
     * Sets up the ad environment and the listener before storing the active names in the cache and
     * publishing them under CONFIG_PLACEMENTS.
     */
    public final void activatePlacements(String... placementName) {
        AdLog2.debug("AcbAdsInit", "AcbRewardAdManager  activePlacementInProcess ");
        RewardAdManager manager = RewardAdManager.getInstance();
        AdEnvironment.ensureInitialized();
        manager.init();
        cache.setActivePlacements(placementName);
        RemoteConfig2.setProperty("CONFIG_PLACEMENTS", placementName);
        AdLog2.debug("AcbAdsInit", "AcbRewardAdManager  activePlacementInProcess  end");
    }

    public static void recordView(int count, String placement) {
        // A count of 0 or below, or an empty placement, is rejected. AdConfigLoader then decides
        // whether this rewarded placement may request count ads.
        if (count <= 0 || TextUtils.isEmpty(placement)) {
            AdLog2.error("Parameter is not legal");
            return;
        }
        if (!AdConfigLoader.getInstance().isAllowed(PlacementConstants.Placement.REWARDED, count, placement)) {
            return;
        }
        AdPlacement adPlacement = RewardAdManager.getInstance().getAd(AdEnvironment.getContext(), placement);
        if (adPlacement == null) {
            return;
        }
        adPlacement.requestAds(AdEnvironment.getContext(), count);
    }

    public final synchronized void init() {
        if (initialized) {
            return;
        }
        AdLog2.debug("AcbAdsInit", "AcbRewardAdManager  init ");
        initialized = true;
        RemoteConfig2.addListener(new Callback() {

            @Override
            public final void onConfigChanged() {
                // The rebuild is posted to the AppGlobals2 handler rather than run inside the
                // listener callback.
                AppGlobals2.getInstance().handler.post(new Runnable() {

                    @Override
                    public final void run() {
                        RewardAdManager.this.cache.refreshEntries();
                    }
                });
            }
        });
        AdLog2.debug("AcbAdsInit", "AcbRewardAdManager  init  end");
    }
}
