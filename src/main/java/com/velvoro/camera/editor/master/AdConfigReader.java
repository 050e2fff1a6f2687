package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads values out of a nested config map by key path. A missing key or a value of another type
 * gives the default.
 */
public final class AdConfigReader {
    private AdConfigReader() {
    }

    private static Object find(Map<String, ?> map, String... path) {
        Object node = map;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public static String getString(Map<String, ?> map, String def, String... path) {
        Object v = find(map, path);
        if (v == null || v instanceof Map || v instanceof List) {
            return def;
        }
        return String.valueOf(v);
    }

    public static boolean optBoolean(Map<String, ?> map, boolean def, String... path) {
        Object v = find(map, path);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        return def;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> map, String... path) {
        Object v = find(map, path);
        return v instanceof Map ? (Map<String, ?>) v : null;
    }

    /** The maps of the list under the given path; other items are skipped. */
    public static List<Map<String, Object>> readList(Map<String, ?> map, String... path) {
        return readList(find(map, path));
    }

    /** The maps of the given list (none when it is no list); other items are skipped. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> readList(Object v) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                if (item instanceof Map) {
                    result.add((Map<String, Object>) item);
                }
            }
        }
        return result;
    }
}
