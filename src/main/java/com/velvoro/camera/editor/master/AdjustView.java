/*
 * Draws a tinted band with a line at each edge and the label centred inside, and lets the user
 * drag either line. setRange is ignored while a line is held, so outside updates cannot move a
 * line from under the finger. The edges must be set before dragging, since every move is clamped
 * to them.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay of the "taller" page: two lines mark the band to stretch between the image's top and
 * bottom edges. Dragging a line moves it; on release the listener gets the band (top from the
 * image's top edge, and height, in pixels).
 */
public final class AdjustView extends View {

    public interface OnAdjustListener {
        void onSeekStart(int top, int height);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance from a line within which a touch grabs it: 24 dp, e.g. 72 px on a density-3 screen.
     */
    private final float touchSlop;
    private String areaText = "";
    private OnAdjustListener listener;
    private int edgeTop;
    private int edgeBottom;
    private float rangeTop;
    private float rangeBottom;
    /** 0: no line held, 1: top line, 2: bottom line. */
    private int dragging;

    public AdjustView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        areaPaint.setColor(0x33FF5A79);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdjustAreaText(String text) {
        areaText = text;
        invalidate();
    }

    public void setOnAdjustListener(OnAdjustListener listener) {
        this.listener = listener;
    }

    public void setEdgeTop(int edgeTop) {
        this.edgeTop = edgeTop;
    }

    public void setEdgeBottom(int edgeBottom) {
        this.edgeBottom = edgeBottom;
    }

    /** The band in view pixels. */
    public void setRange(float top, float bottom) {
        if (dragging == 0) {
            rangeTop = top;
            rangeBottom = bottom;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The top line is checked first, so when the lines are closer than the slop and
                // both are in reach, the touch grabs the top line. Returning false lets touches
                // away from both lines pass to the views below.
                if (Math.abs(y - rangeTop) < touchSlop) {
                    dragging = 1;
                } else if (Math.abs(y - rangeBottom) < touchSlop) {
                    dragging = 2;
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // Keeps the top line between edgeTop and the bottom line, so the band never
                    // inverts; e.g. edgeTop 100, rangeBottom 400 and the finger at 50 gives 100.
                    rangeTop = Math.max(edgeTop, Math.min(y, rangeBottom));
                } else if (dragging == 2) {
                    // Keeps the bottom line between the top line and edgeBottom.
                    rangeBottom = Math.min(edgeBottom, Math.max(y, rangeTop));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears once per drag, on release or cancel, not on each move. Values
                // are truncated to int: a top of 150.7 with edgeTop 100 reports 50.
                if (dragging != 0) {
                    dragging = 0;
                    if (listener != null) {
                        listener.onSeekStart((int) (rangeTop - edgeTop), (int) (rangeBottom - rangeTop));
                    }
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a line is held.
                return dragging != 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, rangeTop, getWidth(), rangeBottom, areaPaint);
        canvas.drawLine(0, rangeTop, getWidth(), rangeTop, linePaint);
        canvas.drawLine(0, rangeBottom, getWidth(), rangeBottom, linePaint);
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the band's midpoint.
        canvas.drawText(areaText, getWidth() / 2f, (rangeTop + rangeBottom) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
