package com.velvoro.camera.editor.master;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered key/value parameters that print as a JSON object.
 */
public final class JsonParams {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
