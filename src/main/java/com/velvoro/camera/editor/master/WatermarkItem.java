package com.velvoro.camera.editor.master;

/**
 * One watermark choice; name "water_mark_none" is no watermark.
 */
public final class WatermarkItem {
    public final String name;

    public WatermarkItem(String name) {
        this.name = name;
    }
}
