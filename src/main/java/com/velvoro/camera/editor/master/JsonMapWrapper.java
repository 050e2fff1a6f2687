/*
 * Read-only Map over a parsed JSON object, with typed getters that fall back to defaults instead
 * of throwing. Reads delegate to an unmodifiable view and mutators throw
 * UnsupportedOperationException.
 */
package com.velvoro.camera.editor.master;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class JsonMapWrapper implements Map {
    /**
     * Shared empty instance that JsonLoader and getMapAt return when no object is available.
     */
    static final JsonMapWrapper EMPTY = new JsonMapWrapper(Collections.emptyMap());
    private Map<String, Object> map;

    public JsonMapWrapper(Map<String, Object> entries) {
        map = Collections.unmodifiableMap(entries);
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /**
     * The entry, key and value views come from the unmodifiable map, so changing them throws.
     */
    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public final Object get(Object key) {
        return map.get(key);
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map entries) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final Collection<Object> values() {
        return map.values();
    }

    /**
     * Conversion is delegated to ValueUtils.asDouble, including for a missing key.
     */
    public final double getDouble(Object key) {
        return ValueUtils.asDouble(get(key));
    }

    /**
     * Accepts a Boolean or a string equal to "true" ignoring case: "TRUE" gives true, while "yes",
     * 1 or a missing key give false.
     */
    public final boolean getBoolean(Object key) {
        Object value = get(key);
        if ((value instanceof Boolean)) {
            return ((Boolean) value).booleanValue();
        }
        if ((value instanceof String)) {
            value = (String) value;
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            "false".equalsIgnoreCase((String) value);
        }
        return false;
    }

    /**
     * Delegates to ValueUtils.asString, so any conversion of non-string values happens there.
     */
    public final String getString(Object key) {
        return ValueUtils.asString(get(key));
    }

    /**
     * A missing key and a non-array value both yield the shared empty array, so callers can
     * iterate without a null check.
     */
    public final JsonArrayWrapper getArray(Object key) {
        Object value = get(key);
        if ((value instanceof JsonArrayWrapper)) {
            return (JsonArrayWrapper) value;
        }
        return JsonArrayWrapper.EMPTY;
    }
}
