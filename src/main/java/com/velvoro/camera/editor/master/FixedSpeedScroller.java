/*
 * Forces one fixed duration on every scroll the pager starts.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll for scrollDuration ms, whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Public and mutable; a change applies to scrolls started afterwards.
     */
    public int scrollDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored for scrollDuration, so a 600 ms request still runs 250
        // ms by default.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
