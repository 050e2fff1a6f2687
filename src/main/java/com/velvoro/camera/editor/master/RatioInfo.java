package com.velvoro.camera.editor.master;

/**
 * One aspect ratio choice: its label and icon, and whether it stays selected after a tap.
 */
public final class RatioInfo {
    public CharSequence label;
    public int icon;
    public boolean keepSelected;
}
