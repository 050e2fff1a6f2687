package com.velvoro.camera.editor.master;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that lays its view out through layoutChild, which subclasses override; by default the
 * CoordinatorLayout lays it out as usual.
 */
public class BaseViewBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public BaseViewBehavior() {
    }

    public BaseViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
