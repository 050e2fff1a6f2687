package com.velvoro.camera.editor.master;

import java.util.HashMap;
import java.util.Map;

/** The registered receivers of published JSON state, by key. */
public final class EntryRegistry {
    public final Map<String, RegistryEntry> entries = new HashMap<>();
}
