package com.velvoro.camera.editor.master;

/**
 * Told which beauty level type the user picked in a level panel.
 */
public interface OnLevelSelectedListener {
    void onLevelSelected(int levelType);
}
