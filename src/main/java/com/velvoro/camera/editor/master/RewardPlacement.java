package com.velvoro.camera.editor.master;

import java.util.Map;

public final class RewardPlacement extends AdGroup {

    /**
     * A null or empty config map means the placement is unconfigured, so callers get null and do
     * not cache it.
     */
    public static RewardPlacement create(String str, String str2, Map<String, ?> map) {
        if (map == null || map.size() == 0) {
            return null;
        }
        return new RewardPlacement(str, str2, map);
    }

    private RewardPlacement(String str, String str2, Map<String, ?> map) {
        super(str, str2, map);
    }
}
