package com.velvoro.camera.editor.master;

/** Reads the content root from the config and turns loosely typed config values into ints and booleans. */
public final class ConfigParser {
    private ConfigParser() {
    }

    /** The root URL of the downloadable content (filter, sticker, makeup packs and their images), ending in "/". */
    public static String getRootPath() {
        String root = RemoteConfig2.getString("", "Application", "ContentRoot");
        return root.isEmpty() || root.endsWith("/") ? root : root + "/";
    }

    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value instanceof String && Boolean.parseBoolean(((String) value).trim());
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
