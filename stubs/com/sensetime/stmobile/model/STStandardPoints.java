package com.sensetime.stmobile.model;

/**
 * Stand-in for the SenseTime STMobile SDK's reference face (x, y pairs of the 106 + extra points a
 * warp maps a face onto). The stand-in lays 140 distinct points out on a 14 x 10 grid.
 */
public final class STStandardPoints {
    public static final float[] STPointsExtra = new float[280];

    static {
        for (int i = 0; i < 140; i++) {
            STPointsExtra[i * 2] = 40.0f + (i % 14) * 30.0f;
            STPointsExtra[i * 2 + 1] = 40.0f + (i / 14) * 40.0f;
        }
    }

    private STStandardPoints() {
    }
}
