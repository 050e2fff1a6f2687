/*
 * Keeps a list of frame items, each with its own matrix, and draws the outline and two handles of
 * the selected item only. Touch-down decides the gesture: a hit on the selected item's first
 * corner removes it, a hit on its third corner starts scale-and-rotate, and otherwise the
 * last-added item under the finger is selected for dragging. setDisplayMatrix moves every item by
 * the change in the photo's matrix, and the listener hears removals, single-item edits and
 * whole-set moves.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.velvoro.camera.editor.master.ReshaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of movable sticker frames. A frame is dragged by its body, scaled and rotated by its
 * bottom right handle and removed by its top left handle; the frames follow the photo's zoom
 * (setDisplayMatrix). The listener hears every change.
 */
public class ReshaperContainerView extends View {

    public interface OnReshaperChangedListener {
        /** Every frame moved (the photo's zoom changed). */
        void onReshapersChanged();

        void onReshaperChanged(ReshaperItem item);

        void onReshaperRemoved(ReshaperItem item);
    }

    /**
     * Gesture state chosen on ACTION_DOWN: NONE ignores moves, DRAG translates, and TRANSFORM
     * scales and rotates about the item's centre.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int TRANSFORM = 2;
    private final List<ReshaperItem> items = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix displayMatrix = new Matrix();
    /**
     * Handle radius in pixels (12 dp); a touch counts as on a handle when it lands within twice
     * this distance.
     */
    private final float handleRadius;
    private OnReshaperChangedListener listener;
    private ReshaperItem selected;
    private int mode = NONE;
    /**
     * The last touch position, kept so each move applies only the change since the previous event.
     */
    private float lastX;
    private float lastY;

    public ReshaperContainerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    /** Sets up the frame and handle paints; call before the view is shown. */
    public void initialize() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(handleRadius / 6f);
        handlePaint.setColor(0xFFFF5A79);
    }

    public void setOnReshaperChangedListener(OnReshaperChangedListener listener) {
        this.listener = listener;
    }

    /** Adds a frame over rect (view coordinates), selected if asked. */
    public ReshaperItem addReshaper(String id, RectF rect, boolean select) {
        ReshaperItem item = new ReshaperItem(id, rect);
        items.add(item);
        if (select) {
            selectReshaper(item, true);
        }
        invalidate();
        return item;
    }

    public void selectReshaper(ReshaperItem item, boolean select) {
        // Selecting replaces the current selection. Deselecting clears it only when item is the
        // selected one, so deselecting another item leaves the selection as it is.
        selected = select ? item : (selected == item ? null : selected);
        invalidate();
    }

    public void clearReshapers() {
        items.clear();
        selected = null;
        invalidate();
    }

    /** The photo's display matrix: frames keep their place on the photo when it changes. */
    public void setDisplayMatrix(Matrix matrix) {
        // The change is delta = inverse(old) followed by new, applied after each item's matrix.
        // For example, old scale 2 and new scale 3 give delta scale 1.5, so an item point at x =
        // 100 moves to 150 and keeps its place on the photo.
        Matrix inverse = new Matrix();
        // If the old matrix cannot be inverted, the items stay where they are and only the stored
        // matrix is replaced.
        if (displayMatrix.invert(inverse)) {
            Matrix delta = new Matrix(inverse);
            delta.postConcat(matrix);
            for (ReshaperItem item : items) {
                item.matrix.postConcat(delta);
            }
        }
        displayMatrix.set(matrix);
        invalidate();
        if (listener != null && !items.isEmpty()) {
            listener.onReshapersChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // The remove handle wins over everything else: the item is dropped, the listener
                // is told, and the gesture ends with mode still NONE.
                if (selected != null && near(selected.getCornerPoints(), 0, x, y)) {
                    ReshaperItem removed = selected;
                    items.remove(removed);
                    selected = null;
                    invalidate();
                    if (listener != null) {
                        listener.onReshaperRemoved(removed);
                    }
                    return true;
                }
                if (selected != null && near(selected.getCornerPoints(), 4, x, y)) {
                    mode = TRANSFORM;
                } else {
                    // Scans from the end so the last-added item under the finger wins; a miss
                    // leaves nothing selected.
                    selected = null;
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).contains(x, y)) {
                            selected = items.get(i);
                            mode = DRAG;
                            break;
                        }
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when nothing is hit tells Android this view takes no further
                // events of the gesture.
                return selected != null;
            case MotionEvent.ACTION_MOVE:
                if (selected == null || mode == NONE) {
                    return false;
                }
                if (mode == DRAG) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else {
                    float[] center = selected.getCenter();
                    double before = Math.atan2(lastY - center[1], lastX - center[0]);
                    double after = Math.atan2(y - center[1], x - center[0]);
                    // The scale is the current distance from the centre over the last one, with
                    // the last distance clamped to at least 1 px. Moving from 50 px to 60 px away
                    // from the centre scales by 1.2.
                    float scale = (float) (Math.hypot(x - center[0], y - center[1])
                            / Math.max(1, Math.hypot(lastX - center[0], lastY - center[1])));
                    selected.matrix.postScale(scale, scale, center[0], center[1]);
                    // The rotation is the change in the finger's angle around the centre. Together
                    // with the scale, this maps the last touch point onto the current one.
                    selected.matrix.postRotate((float) Math.toDegrees(after - before), center[0], center[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                if (listener != null) {
                    listener.onReshaperChanged(selected);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                // Stays true while an item is selected, so the up event is still consumed.
                return selected != null;
            default:
                return false;
        }
    }

    private boolean near(float[] corners, int index, float x, float y) {
        // corners holds x,y pairs; index 0 picks the first corner and index 4 the third.
        return Math.hypot(corners[index] - x, corners[index + 1] - y) < handleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the selected item is drawn; the others are not shown by this view.
        for (ReshaperItem item : items) {
            if (item != selected) {
                continue;
            }
            float[] c = item.getCornerPoints();
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            path.lineTo(c[2], c[3]);
            path.lineTo(c[4], c[5]);
            path.lineTo(c[6], c[7]);
            path.close();
            canvas.drawPath(path, framePaint);
            // The two circles mark the touch targets checked in onTouchEvent: the first corner
            // removes the item, and the third scales and rotates it.
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }
}
