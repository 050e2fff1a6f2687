/*
 * Keeps a per-placement map of native ad groups built from the nativeAds section of remote config.
 * Each entry is loaded on first request, and all known entries are rebuilt when the config
 * changes. Both methods that touch the map are synchronized on the cache.
 */
package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public final class NativeAdCache extends PlacementCache {

    /**
     * Keys are placement names. Only placements whose config produced an AdGroup are stored.
     */
    private HashMap<String, AdGroup> entries = new HashMap<>();

    // Re-reads every known placement from remote config and drops those no longer configured.
    protected final synchronized void refreshEntries() {
        Set<Entry<String, AdGroup>> entrys = entries.entrySet();
        for (Iterator<Entry<String, AdGroup>> iter = entrys.iterator(); iter.hasNext(); ) {
            Entry<String, AdGroup> entry = iter.next();
            String placementName = entry.getKey();
            AdGroup adPlacements = AdGroup.fromConfig("nativead", placementName, RemoteConfig2.getConfigMap(new String[]{"nativeAds", placementName}));
            if (adPlacements != null) {
                // Replacing the value of an existing key is not a structural change, so the
                // iterator stays valid. Removal must go through iter.remove to avoid
                // ConcurrentModificationException.
                entries.put(placementName, adPlacements);
            } else {
                iter.remove();
            }
        }
        onConfigRefreshed();
    }

    @Override
    public final boolean isPreloadSession(String placementName) {
        String strategyName = RemoteConfig2.getString("", new String[]{"nativeAds", placementName, "preload", "strategy"});
        // Both the session and app strategies count as preloading, matched ignoring case. A
        // missing strategy reads as the empty default and gives false.
        return "session".equalsIgnoreCase(strategyName) || "app".equalsIgnoreCase(strategyName);
    }

    @Override
    public final synchronized AdGroup getOrLoadEntry(String placementName) {
        if (placementName == null) {
            return null;
        }
        // A null result from fromConfig is not cached, so an unconfigured placement is looked up
        // again on every call.
        if (entries.get(placementName) != null) {
            return entries.get(placementName);
        }
        AdGroup adGroup = AdGroup.fromConfig("nativead", placementName, RemoteConfig2.getConfigMap(new String[]{"nativeAds", placementName}));
        if (adGroup != null) {
            entries.put(placementName, adGroup);
        }
        return adGroup;
    }
}
