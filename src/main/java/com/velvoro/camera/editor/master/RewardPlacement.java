/*
 * Builds rewarded-video placement groups from a config map, returning null instead of an object
 * when the map is null or empty. The caches treat that null as an unconfigured placement.
 */
package com.velvoro.camera.editor.master;

import java.util.Map;

public final class RewardPlacement extends AdGroup {

    public static RewardPlacement create(String kind, String name, Map<String, ?> config) {
        if (config == null || config.size() == 0) {
            return null;
        }
        return new RewardPlacement(kind, name, config);
    }

    private RewardPlacement(String kind, String name, Map<String, ?> config) {
        super(kind, name, config);
    }
}
