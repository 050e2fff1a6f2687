/*
 * Rewarded-video counterpart of the native cache. RewardPlacement entries are built from the
 * rewardedAds section of remote config, created per placement name on first request, and rebuilt
 * or dropped together when refreshEntries runs. The map is read and written only inside
 * synchronized methods, and getAd combines the lookup with getAdPlacement.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public final class RewardAdCache extends PlacementCache {

    private HashMap<String, RewardPlacement> entries = new HashMap<>();

    protected final AdPlacement getAd(Context context, String placementId) {
        return getAdPlacement(context, getOrLoadEntry(placementId));
    }

    // Re-reads every known placement from remote config and drops those no longer configured.
    protected final synchronized void refreshEntries() {
        Set<Entry<String, RewardPlacement>> entrySet = entries.entrySet();
        for (Iterator<Entry<String, RewardPlacement>> iter = entrySet.iterator(); iter.hasNext(); ) {
            Entry<String, RewardPlacement> entry = iter.next();
            String placementName = entry.getKey();
            RewardPlacement rewardPlacement = RewardPlacement.create("rewardedvideoad", placementName, RemoteConfig2.getConfigMap(new String[]{"rewardedAds", placementName}));
            if (rewardPlacement != null) {
                // Overwriting an existing key keeps the iterator valid. Entries whose config is
                // now empty or missing are removed through the iterator.
                entries.put(placementName, rewardPlacement);
            } else {
                iter.remove();
            }
        }
        onConfigRefreshed();
    }

    @Override
    public final boolean isPreloadSession(String placementName) {
        String strategy = RemoteConfig2.getString("", new String[]{"rewardedAds", placementName, "preload", "strategy"});
        // Both the session and app strategies count as preloading, ignoring case. An absent
        // strategy reads as the empty default and gives false.
        return "session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy);
    }

    @Override
    public final synchronized AdGroup getOrLoadEntry(String placementName) {
        if (placementName == null) {
            return null;
        }
        // A missing entry is created on demand and cached only when create returns non-null, so an
        // empty config is looked up again next time.
        if (entries.get(placementName) != null) {
            return entries.get(placementName);
        }
        RewardPlacement rewardPlacement = RewardPlacement.create("rewardedvideoad", placementName, RemoteConfig2.getConfigMap(new String[]{"rewardedAds", placementName}));
        if (rewardPlacement != null) {
            entries.put(placementName, rewardPlacement);
        }
        return rewardPlacement;
    }
}
