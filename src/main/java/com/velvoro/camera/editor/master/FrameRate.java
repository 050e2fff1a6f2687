package com.velvoro.camera.editor.master;

import android.graphics.PointF;

/**
 * How a texture is turned against the frame it stands for: a mirror (flipped) followed by a turn
 * (rotation: 0, 90, 180 or 270 degrees). Immutable; getInstance() rounds any angle to the nearest
 * quarter turn, so the code 2 that the filters pass for their own framebuffer textures is the
 * upright 0.
 */
public final class FrameRate {
    /**
     * Scratch corners and their packed coordinates, shared by every caller on the GL thread.
     */
    public static final PointF topLeft = new PointF();
    public static final PointF topRight = new PointF();
    public static final PointF bottomLeft = new PointF();
    public static final PointF bottomRight = new PointF();
    public static final float[] coords = new float[8];

    static final float[] BASE_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    public final int rotation;
    public final boolean flipped;

    private FrameRate(int rotation, boolean flipped) {
        this.rotation = rotation;
        this.flipped = flipped;
    }

    public static FrameRate getInstance(int degrees) {
        int quarter = Math.round(degrees / 90.0f) * 90;
        return new FrameRate(((quarter % 360) + 360) % 360, false);
    }

    /**
     * The same turn with the mirror set (non-zero) or cleared.
     */
    public FrameRate withMirror(int mirror) {
        return new FrameRate(rotation, mirror != 0);
    }

    public FrameRate inverse() {
        return new FrameRate(flipped ? rotation : (360 - rotation) % 360, flipped);
    }

    /**
     * This transform followed by next.
     */
    public FrameRate compose(FrameRate next) {
        int turned = next.flipped ? 360 - rotation : rotation;
        return new FrameRate((next.rotation + turned) % 360, flipped != next.flipped);
    }

    public boolean swapsDimensions() {
        return rotation == 90 || rotation == 270;
    }

    public static void swap(PointF a, PointF b) {
        float x = a.x;
        float y = a.y;
        a.set(b.x, b.y);
        b.set(x, y);
    }

    /**
     * Texture coordinates for the strip quad (bottom-left, bottom-right, top-left, top-right) that
     * sample a texture turned this way.
     */
    public float[] textureCoords() {
        float[] result = new float[8];
        double radians = Math.toRadians(rotation);
        float cos = Math.round(Math.cos(radians));
        float sin = Math.round(Math.sin(radians));
        for (int i = 0; i < 8; i += 2) {
            float x = BASE_COORDS[i] - 0.5f;
            float y = BASE_COORDS[i + 1] - 0.5f;
            if (flipped) {
                x = -x;
            }
            result[i] = x * cos - y * sin + 0.5f;
            result[i + 1] = x * sin + y * cos + 0.5f;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrameRate && ((FrameRate) o).rotation == rotation
                && ((FrameRate) o).flipped == flipped;
    }

    @Override
    public int hashCode() {
        return rotation * 2 + (flipped ? 1 : 0);
    }
}
