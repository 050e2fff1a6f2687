package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live placements of one ad kind (interstitial or express), read from remote config under
 * "configKey/NAME". Active placements are kept stocked with their pool size.
 */
public final class PlacementPool extends PlacementCache {
    private final String configKey;
    private final String kind;
    private final Map<String, AdGroup> entries = new HashMap<>();

    public PlacementPool(String configKey, String kind) {
        this.configKey = configKey;
        this.kind = kind;
    }

    public AdPlacement getPlacement(Context context, String name) {
        return getAdPlacement(context, getOrLoadEntry(name));
    }

    public void activate(String... names) {
        setActivePlacements(names);
    }

    /** Re-reads the configs of the known placements, then restocks the active ones. */
    public void refresh() {
        synchronized (this) {
            List<String> names = new ArrayList<>(entries.keySet());
            for (String name : names) {
                AdGroup group = AdGroup.fromConfig(kind, name, RemoteConfig2.getConfigMap(configKey, name));
                if (group != null) {
                    entries.put(name, group);
                } else {
                    entries.remove(name);
                }
            }
        }
        onConfigRefreshed();
    }

    @Override
    public synchronized AdGroup getOrLoadEntry(String name) {
        if (name == null) {
            return null;
        }
        AdGroup group = entries.get(name);
        if (group == null) {
            group = AdGroup.fromConfig(kind, name, RemoteConfig2.getConfigMap(configKey, name));
            if (group != null) {
                entries.put(name, group);
            }
        }
        return group;
    }

    /** Active placements are kept stocked unless their strategy is "none". */
    @Override
    public boolean isPreloadSession(String name) {
        return !"none".equalsIgnoreCase(RemoteConfig2.getString("", configKey, name, "preload", "strategy"));
    }
}
