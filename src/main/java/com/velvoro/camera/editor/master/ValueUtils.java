package com.velvoro.camera.editor.master;

/**
 * Loose conversions of JSON values.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    /** A number, or a string holding one; 0 otherwise. */
    public static double asDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The value as text, or null for null. */
    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
