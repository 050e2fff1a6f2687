package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.math.MathUtils;
import android.support.v4.view.WindowInsetsCompat;
/**
 * Coordinator-layout behavior that places a scrolling view directly below a header chosen by
 * findFirstDependency. onMeasureChild sizes the view from the parent height, the header's measured
 * height and getChildHeight. layoutChild positions it from the header's bottom, raises it by
 * getOffsetForView, and records the resulting gap in currentOffset. Subclasses may tune
 * getOffsetRatio and getChildHeight. With no header, onMeasureChild returns false and layoutChild
 * defers to the base class.
 */
public abstract class HeaderScrollingViewBehavior extends BaseViewBehavior<View> {
    /**
     * Largest upward shift applied in layoutChild; at 0, getOffsetForView returns 0 without
     * consulting getOffsetRatio.
     */
    public int maxOffset;
    /**
     * Gravity-placed bounds that GravityCompat.apply fills on each layout pass.
     */
    final Rect outRect;
    /**
     * Distance from the header's bottom to the child's placed top, before the shift; reset to 0
     * when there is no header.
     */
    protected int currentOffset;
    /**
     * Available area below the header, rebuilt on each layout pass.
     */
    protected final Rect tempRect;

    public HeaderScrollingViewBehavior() {
        this.tempRect = new Rect();
        this.outRect = new Rect();
        this.currentOffset = 0;
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tempRect = new Rect();
        this.outRect = new Rect();
        this.currentOffset = 0;
    }

    protected abstract View findFirstDependency(List<View> list);

    /**
     * Fraction of maxOffset to shift by; the default 1.0 means the full maxOffset, and
     * getOffsetForView clamps results to 0..maxOffset.
     */
    protected float getOffsetRatio(View view) {
        return 1.0f;
    }

    /**
     * Header height that counts toward the child's space; with this default the child's spec comes
     * out equal to the parent height.
     */
    protected int getChildHeight(View view) {
        return view.getMeasuredHeight();
    }

    /**
     * Only MATCH_PARENT and WRAP_CONTENT heights with a header present are handled here; returning
     * false lets the parent measure the child in its usual way.
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int i, int i2, int i3, int i4) {
        int i5 = view.getLayoutParams().height;
        if (i5 == -1 || i5 == -2) {
            View findFirstDependency = findFirstDependency(coordinatorLayout.getDependencies(view));
            if (findFirstDependency != null) {
                // When the header fits system windows and the child does not, the child is
                // switched over and a new layout is requested, and this pass reports measurement
                // as done; if the flag does not stick, sizing continues below.
                if (ViewCompat.getFitsSystemWindows(findFirstDependency) && !ViewCompat.getFitsSystemWindows(view)) {
                    ViewCompat.setFitsSystemWindows(view, true);
                    if (ViewCompat.getFitsSystemWindows(view)) {
                        view.requestLayout();
                        return true;
                    }
                }
                // Example: a spec size of 1000 with a header measured at 200 and a getChildHeight
                // of 50 gives 1000 - 200 + 50 = 850; the default getChildHeight gives back 1000.
                i3 = View.MeasureSpec.getSize(i3);
                // A size of 0 falls back to the parent's current height.
                if (i3 == 0) {
                    i3 = coordinatorLayout.getHeight();
                }
                // MATCH_PARENT measures exactly, WRAP_CONTENT at most the remaining height
                coordinatorLayout.onMeasureChild(view, i, i2, i5 == -1 ? View.MeasureSpec.makeMeasureSpec((i3 - findFirstDependency.getMeasuredHeight()) + getChildHeight(findFirstDependency), 1073741824) : View.MeasureSpec.makeMeasureSpec((i3 - findFirstDependency.getMeasuredHeight()) + getChildHeight(findFirstDependency), Integer.MIN_VALUE), i4);
                return true;
            }
        }
        return false;
    }

    /**
     * Lays the child out below the header using the measured size from onMeasureChild, then
     * applies the offset from getOffsetForView.
     */
    @Override
    protected final void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        View findFirstDependency = findFirstDependency(coordinatorLayout.getDependencies(view));
        if (findFirstDependency != null) {
            CoordinatorLayout.LayoutParams eVar = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            Rect rect = this.tempRect;
            // The area starts at the header's bottom and is as tall as the parent, less padding
            // and margins: a parent height of 1000 and a header bottom of 200 with no padding or
            // margins give top 200 and bottom 1200.
            rect.set(coordinatorLayout.getPaddingLeft() + eVar.leftMargin, findFirstDependency.getBottom() + eVar.topMargin, (coordinatorLayout.getWidth() - coordinatorLayout.getPaddingRight()) - eVar.rightMargin, ((coordinatorLayout.getHeight() + findFirstDependency.getBottom()) - coordinatorLayout.getPaddingBottom()) - eVar.bottomMargin);
            WindowInsetsCompat lastWindowInsets = coordinatorLayout.getLastWindowInsets();
            // Side insets are removed only when the parent fits system windows and the child does
            // not.
            if (lastWindowInsets != null && ViewCompat.getFitsSystemWindows(coordinatorLayout) && !ViewCompat.getFitsSystemWindows(view)) {
                rect.left += lastWindowInsets.getSystemWindowInsetLeft();
                rect.right -= lastWindowInsets.getSystemWindowInsetRight();
            }
            Rect rect2 = this.outRect;
            int i2 = eVar.gravity;
            if (i2 == 0) {
                // default to top-start gravity
                i2 = 8388659;
            }
            // Places the measured child inside the area by gravity and by the layout direction i.
            GravityCompat.apply(i2, view.getMeasuredWidth(), view.getMeasuredHeight(), rect, rect2, i);
            int offsetForView = getOffsetForView(findFirstDependency);
            // The child is raised by the offset, and its size is kept.
            view.layout(rect2.left, rect2.top - offsetForView, rect2.right, rect2.bottom - offsetForView);
            // With the default top gravity this equals topMargin, for example 16, and it does not
            // include the upward shift.
            this.currentOffset = rect2.top - findFirstDependency.getBottom();
            return;
        }
        // Without a header the base class lays the child out and no gap is recorded.
        super.layoutChild(coordinatorLayout, view, i);
        this.currentOffset = 0;
    }

    /**
     * Example with maxOffset 100: a ratio of 0.5 gives 50, 1.5 gives 150 clamped to 100, and -0.5
     * gives -50 clamped to 0.
     */
    protected final int getOffsetForView(View view) {
        if (this.maxOffset == 0) {
            return 0;
        }
        return MathUtils.clamp((int) (getOffsetRatio(view) * ((float) this.maxOffset)), 0, this.maxOffset);
    }
}
