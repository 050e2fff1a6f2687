package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/** Holds an OverScroller that runs with the given interpolator. */
public final class InterpolatedScroller {
    public final OverScroller scroller;

    public InterpolatedScroller(Context context, Interpolator interpolator) {
        this.scroller = new OverScroller(context, interpolator);
    }
}
