package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Map;

/** The string values posted with an EventBus event. */
public class EventData {
    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
