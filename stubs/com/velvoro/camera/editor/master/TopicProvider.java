// Stand-in for the push SDK's topic provider base: maps a push or feature type to its topic id.
package com.velvoro.camera.editor.master;

public abstract class TopicProvider {
    /** The topic id for the type, or null when the type has none. */
    public abstract String getTopic(String type);
}
