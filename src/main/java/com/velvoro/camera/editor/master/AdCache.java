package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug record of the ads handed out per placement; kept only while ad logging is on. AdBase
 * removes an ad from it when it is released.
 */
public final class AdCache {
    private static final AdCache instance = new AdCache();

    public final Map<String, List<AdBase>> cache = new HashMap<>();
    public boolean enabled = true;

    private AdCache() {
    }

    public static AdCache getInstance() {
        return instance;
    }

    public synchronized void record(String placement, List<? extends AdBase> ads) {
        if (!enabled || !AdLog2.isEnabled() || ads == null || ads.isEmpty()) {
            return;
        }
        List<AdBase> list = cache.get(placement);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(placement, list);
        }
        list.addAll(ads);
    }
}
