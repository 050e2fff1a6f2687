package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's landmark point.
 */
public class STPoint {
    private final float x;
    private final float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
