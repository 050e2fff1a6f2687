package com.velvoro.camera.editor.master;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class JsonMapWrapper implements Map {
    static final JsonMapWrapper EMPTY = new JsonMapWrapper(Collections.emptyMap());
    private Map<String, Object> map;

    public JsonMapWrapper(Map<String, Object> paramMap) {
        map = Collections.unmodifiableMap(paramMap);
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object paramObject) {
        return map.containsKey(paramObject);
    }

    @Override
    public final boolean containsValue(Object paramObject) {
        return map.containsValue(paramObject);
    }

    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public final Object get(Object paramObject) {
        return map.get(paramObject);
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
    public final Object put(Object paramObject1, Object paramObject2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map paramMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object paramObject) {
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

    public final double getDouble(Object paramObject) {
        return ValueUtils.asDouble(get(paramObject));
    }

    public final boolean getBoolean(Object paramObject) {
        paramObject = get(paramObject);
        if ((paramObject instanceof Boolean)) {
            return ((Boolean) paramObject).booleanValue();
        }
        if ((paramObject instanceof String)) {
            paramObject = (String) paramObject;
            if ("true".equalsIgnoreCase((String) paramObject)) {
                return true;
            }
            "false".equalsIgnoreCase((String) paramObject);
        }
        return false;
    }

    public final String getString(Object paramObject) {
        return ValueUtils.asString(get(paramObject));
    }

    public final JsonArrayWrapper getArray(Object paramObject) {
        paramObject = get(paramObject);
        if ((paramObject instanceof JsonArrayWrapper)) {
            return (JsonArrayWrapper) paramObject;
        }
        return JsonArrayWrapper.EMPTY;
    }
}
