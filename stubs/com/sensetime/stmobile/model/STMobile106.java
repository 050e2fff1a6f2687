package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's 106-point face: bounds, points, roll and track id.
 */
public class STMobile106 {
    private final STRect rect;
    private final STPoint[] points;
    private final float roll;
    private final int id;

    public STMobile106(STRect rect, STPoint[] points, float roll, int id) {
        this.rect = rect;
        this.points = points;
        this.roll = roll;
        this.id = id;
    }

    public STRect getRect() {
        return rect;
    }

    public STPoint[] getPoints_array() {
        return points;
    }

    public float getRoll() {
        return roll;
    }

    public int getID() {
        return id;
    }
}
