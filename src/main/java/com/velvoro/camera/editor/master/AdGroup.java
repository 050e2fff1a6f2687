package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A placement's config read from remote config: its vendor entries in waterfall tiers. The map
 * holds "groups" (a list of tiers, each a list of vendor entries, tried in order), or "vendors" (one
 * tier), plus "poolSize", "loadTimeout" (seconds), "reservePool" {"enabled"} and "filterDuplicates".
 */
public class AdGroup {

    /** One waterfall tier. */
    public static final class GroupInfo {
        public int index = -1;
        /** All tiers of the placement. */
        public List<GroupInfo> items;
        /** The vendor entries of this tier, best cpm first. */
        public final List<AdConfig3> configs = new ArrayList<>();
        /** Vendor entries in the whole placement. */
        public int size;
    }

    public static final class ReservePool {
        public boolean enabled;
    }

    public final String name;
    public final String kind;
    public final Map<String, ?> config;
    public final List<GroupInfo> groups = new ArrayList<>();
    public final ReservePool reservePool = new ReservePool();
    public final boolean filterDuplicates;
    public final int poolSize;
    public final long loadTimeoutMs;

    protected AdGroup(String kind, String name, Map<String, ?> config) {
        this.kind = kind;
        this.name = name;
        this.config = config;
        reservePool.enabled = AdConfigReader.optBoolean(config, false, "reservePool", "enabled");
        filterDuplicates = AdConfigReader.optBoolean(config, false, "filterDuplicates");
        Object size = config.get("poolSize");
        poolSize = size instanceof Number ? Math.max(1, ((Number) size).intValue()) : 1;
        Object timeout = config.get("loadTimeout");
        loadTimeoutMs = timeout instanceof Number ? (long) (((Number) timeout).doubleValue() * 1000) : 10000L;
        AdConfig3.Type type = new AdConfig3.Type(kind);
        List<List<Map<String, Object>>> tiers = new ArrayList<>();
        Object groupsValue = config.get("groups");
        if (groupsValue instanceof List) {
            for (Object tier : (List<?>) groupsValue) {
                if (tier instanceof List) {
                    tiers.add(AdConfigReader.readList(tier));
                }
            }
        } else {
            tiers.add(AdConfigReader.readList(config, "vendors"));
        }
        int total = 0;
        for (List<Map<String, Object>> tier : tiers) {
            GroupInfo info = new GroupInfo();
            for (Map<String, Object> entry : tier) {
                AdConfig3 c = AdConfig3.createAdConfig(entry, name, type);
                c.group = info;
                info.configs.add(c);
            }
            Collections.sort(info.configs, (a, b) -> Float.compare(b.cpm, a.cpm));
            total += info.configs.size();
            groups.add(info);
        }
        for (GroupInfo info : groups) {
            info.items = groups;
            info.size = total;
        }
    }

    /** Null when the placement has no config. */
    public static AdGroup fromConfig(String kind, String name, Map<String, ?> config) {
        if (config == null || config.isEmpty()) {
            return null;
        }
        return new AdGroup(kind, name, config);
    }
}
