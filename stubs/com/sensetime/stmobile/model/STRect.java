package com.sensetime.stmobile.model;

import android.graphics.Rect;

/**
 * Stand-in for the SenseTime STMobile SDK's face rectangle.
 */
public class STRect {
    private final Rect rect;

    public STRect(int left, int top, int right, int bottom) {
        rect = new Rect(left, top, right, bottom);
    }

    public Rect getRect() {
        return rect;
    }
}
