package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its cells, its size and border width in pixels, and whether it is the
 * chosen one.
 */
public final class TemplateInfo {
    public final List<PolygonInfo> polygons = new ArrayList<>();
    public int size;
    public int borderWidth;
    public boolean selected;
}
