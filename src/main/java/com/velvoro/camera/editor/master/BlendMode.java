package com.velvoro.camera.editor.master;

/**
 * How a makeup colour is laid over the photo (stored in MakeupItem2.sortIndex).
 */
public final class BlendMode {
    public static final int Normal = 0;
    public static final int Hair = 1;
    public static final int Color = 2;
    public static final int Hue = 3;
    public static final int Lighten = 4;
    public static final int Darken = 5;
    public static final int Multiply = 6;
    public static final int ColorBurn = 7;
    public static final int SoftLight = 8;
    public static final int Luminosity = 9;
    public static final int Overlay = 10;

    private BlendMode() {
    }
}
