package com.velvoro.camera.editor.master;

/**
 * The makeup part chosen in one category of the makeup panel and its strength (0..100).
 */
final class MakeupIntensity {
    final String name;
    int value;
    String displayName;
    /** For looks: the group tab the look was picked in. */
    String looksGroup;

    MakeupIntensity(String name, int value, String displayName) {
        this.name = name;
        this.value = value;
        this.displayName = displayName;
    }
}
