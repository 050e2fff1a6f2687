package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the placement caches: one live AdPlacement per configured placement name, and the
 * active placements, which are preloaded when their strategy says so.
 */
public abstract class PlacementCache {
    private final Map<String, AdPlacement> placements = new HashMap<>();
    private final List<String> activePlacements = new ArrayList<>();

    /** The placement config of the name, or null when it has none. */
    public abstract AdGroup getOrLoadEntry(String name);

    /** Whether the named placement is kept stocked from the start of the session. */
    public abstract boolean isPreloadSession(String name);

    /** The live placement of the config; a new config replaces it, keeping its loaded ads. */
    public final synchronized AdPlacement getAdPlacement(Context context, AdGroup group) {
        if (group == null) {
            return null;
        }
        AdPlacement placement = placements.get(group.name);
        if (placement == null || placement.config != group) {
            AdPlacement fresh = new AdPlacement(group);
            if (placement != null) {
                fresh.recycleAds(placement.fetchAds(Integer.MAX_VALUE, false, group.name));
            }
            placements.put(group.name, fresh);
            placement = fresh;
        }
        return placement;
    }

    /** Adds the names to the active placements. */
    public final synchronized void setActivePlacements(String... names) {
        if (names != null) {
            for (String name : Arrays.asList(names)) {
                if (!activePlacements.contains(name)) {
                    activePlacements.add(name);
                }
            }
        }
        onConfigRefreshed();
    }

    /** Preloads the active placements whose strategy asks for it. */
    protected void onConfigRefreshed() {
        List<String> names;
        synchronized (this) {
            names = new ArrayList<>(activePlacements);
        }
        Context context = AdEnvironment.getContext();
        for (String name : names) {
            if (!isPreloadSession(name)) {
                continue;
            }
            AdPlacement placement = getAdPlacement(context, getOrLoadEntry(name));
            if (placement != null) {
                placement.requestAds(context, placement.config.poolSize);
            }
        }
    }
}
