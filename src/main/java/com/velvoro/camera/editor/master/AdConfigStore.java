package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ad chances: each chance name is registered with its kind (0 native, 1 express,
 * 2 interstitial, 3 rewarded) and activates the placement of that name in the matching manager.
 * Remote config "adPlacements/NAME" may point a chance at another placement.
 */
public final class AdConfigStore {
    public static final int TYPE_NATIVE = 0;
    public static final int TYPE_EXPRESS = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_REWARD = 3;

    private static final Map<String, Integer> placements = new HashMap<>();

    private AdConfigStore() {
    }

    public static synchronized void setPlacement(String name, int type) {
        placements.put(name, type);
        String placement = getPlacement(name);
        switch (type) {
            case TYPE_NATIVE:
                NativeAdManager.getInstance().activatePlacements(placement);
                break;
            case TYPE_EXPRESS:
                ExpressAdManager.getInstance().activePlacements(placement);
                break;
            case TYPE_INTERSTITIAL:
                AdPlacementManager.getInstance().activatePlacements(placement);
                break;
            case TYPE_REWARD:
                RewardAdManager.getInstance().activatePlacements(placement);
                break;
            default:
                AdLog2.warn("unknown ad type " + type + " of " + name);
        }
    }

    /** The placement a chance loads from: the configured one, else the chance name itself. */
    public static String getPlacement(String name) {
        return RemoteConfig2.getString(name, "adPlacements", name);
    }

    public static String getConfigId(String name) {
        return getPlacement(name);
    }

    /** The registered kind of a chance, or -1. */
    public static synchronized int getType(String name) {
        Integer type = placements.get(name);
        return type == null ? -1 : type;
    }

    /** Keeps the chance's placement stocked with one ad. */
    public static void saveChance(String name, int type) {
        String placement = getPlacement(name);
        switch (type) {
            case TYPE_NATIVE:
                NativeAdManager.recordView(1, placement);
                break;
            case TYPE_EXPRESS:
                ExpressAdManager.recordPlacement(1, placement);
                break;
            case TYPE_INTERSTITIAL:
                AdPlacementManager.preload(1, placement);
                break;
            case TYPE_REWARD:
                RewardAdManager.recordView(1, placement);
                break;
            default:
                AdLog2.warn("unknown ad type " + type + " of " + name);
        }
    }

    /** Logs that the chance came up to show an ad of its kind. */
    public static void recordShow(String name, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", getPlacement(name));
        params.put("adtype", String.valueOf(type));
        AdLogHelper.postRepeatedEvent("ad_chance", params, 1);
    }

    /** Interstitials ready for the chance (at most one). */
    public static List<BaseInterstitialAd> getAds(String name) {
        return AdPlacementManager.getAds(getPlacement(name));
    }
}
