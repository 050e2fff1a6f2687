/*
 * Builds the filter catalogue lazily from the remote config list and serves lookups from it. The
 * first call to any getter runs load, which fills a name-keyed map in insertion order, starting
 * with the origin entry, and a list of groups holding the same FilterInfo objects. Later calls
 * reuse both without reading the config again.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.keyboard.colorcam.engine.filter.FilterGroup;
import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter catalogue, read once from the config list Application/Filters/Groups. Each group
 * map holds name, description, color and filters; each filter map holds name, type, category,
 * description, assetName, packageName and the flags paid, proOnly, memberOnly, adUnlock,
 * needUnlock, local. The "origin" filter (no filter) comes first and is the default.
 */
public final class FilterAssets {
    public static final String ORIGIN = "origin";
    private static ArrayList<FilterGroup> groups;
    /**
     * Also the loaded flag: non-null means load has run.
     */
    private static Map<String, FilterInfo> filters;

    private FilterAssets() {
    }

    /** Root URL of the filter art and packs. */
    public static String getBaseUrl() {
        return ConfigParser.getRootPath();
    }

    private static synchronized void load() {
        // Once set, the catalogue is never rebuilt, even when the config list was missing and only
        // origin was added.
        if (filters != null) {
            return;
        }
        groups = new ArrayList<>();
        filters = new LinkedHashMap<>();
        // The second argument is the type, so origin's type is origin too; isBuiltIn relies on
        // that to leave it out.
        FilterInfo origin = new FilterInfo(ORIGIN, ORIGIN);
        origin.category = ORIGIN;
        filters.put(ORIGIN, origin);
        // Without the list the catalogue holds only origin, and the groups list stays empty.
        List<?> groupConfigs = RemoteConfig2.getList("Application", "Filters", "Groups");
        if (groupConfigs == null) {
            return;
        }
        for (Object groupObject : groupConfigs) {
            // Entries that are not maps are skipped.
            if (!(groupObject instanceof Map)) {
                continue;
            }
            Map<?, ?> groupConfig = (Map<?, ?>) groupObject;
            FilterGroup group = new FilterGroup(string(groupConfig.get("name")), string(groupConfig.get("description")),
                    groupConfig.get("color") == null ? "#808080" : string(groupConfig.get("color")));
            Object filterList = groupConfig.get("filters");
            if (filterList instanceof List) {
                for (Object filterObject : (List<?>) filterList) {
                    if (filterObject instanceof Map) {
                        FilterInfo filter = toFilter((Map<?, ?>) filterObject, group.name);
                        group.filters.add(filter);
                        // A name seen again replaces the earlier map entry, but the filter stays
                        // in every group that listed it.
                        filters.put(filter.name, filter);
                    }
                }
            }
            groups.add(group);
        }
    }

    private static FilterInfo toFilter(Map<?, ?> config, String groupName) {
        FilterInfo filter = new FilterInfo(string(config.get("name")),
                config.get("type") == null ? "lookup" : string(config.get("type")));
        filter.category = config.get("category") == null ? groupName : string(config.get("category"));
        filter.description = string(config.get("description"));
        filter.assetName = string(config.get("assetName"));
        filter.packageName = string(config.get("packageName"));
        filter.paid = ConfigParser.toBoolean(config.get("paid"));
        filter.proOnly = ConfigParser.toBoolean(config.get("proOnly"));
        filter.memberOnly = ConfigParser.toBoolean(config.get("memberOnly"));
        filter.adUnlock = ConfigParser.toBoolean(config.get("adUnlock"));
        filter.needUnlock = ConfigParser.toBoolean(config.get("needUnlock"));
        filter.localAsset = ConfigParser.toBoolean(config.get("local"));
        return filter;
    }

    private static String string(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The filter of that name, or null when the catalogue has none. */
    public static FilterInfo findFilter(String name) {
        load();
        // A null name returns null without a map lookup.
        return name == null ? null : filters.get(name);
    }

    public static FilterInfo getDefaultFilter() {
        return findFilter(ORIGIN);
    }

    public static FilterInfo[] getFilters() {
        load();
        // Origin comes first in the array because it was put into the map first.
        return filters.values().toArray(new FilterInfo[0]);
    }

    public static ArrayList<FilterGroup> getFilterGroups() {
        load();
        // The held list itself, not a copy.
        return groups;
    }

    /** True for a filter shipped in the app's assets. */
    public static boolean isBuiltIn(String name) {
        FilterInfo filter = findFilter(name);
        // Origin is excluded by its type.
        return filter != null && filter.isLocalAsset() && !TextUtils.equals(filter.type, ORIGIN);
    }
}
