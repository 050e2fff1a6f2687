package com.velvoro.camera.editor.master;

/**
 * The side-menu position chosen for one makeup category (1-based in MenuScrollLayout), kept while
 * the panel is open.
 */
final class MakeupSelectionState {
    int selectedIndex;
    final String name;
    final String subtitle;

    MakeupSelectionState(int selectedIndex, String name, String subtitle) {
        this.selectedIndex = selectedIndex;
        this.name = name;
        this.subtitle = subtitle;
    }
}
