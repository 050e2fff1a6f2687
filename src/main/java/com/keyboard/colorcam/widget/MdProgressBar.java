/*
 * Spins an arc by redrawing itself. While finished is false, each draw paints a 270 degree arc
 * starting at angle, advances angle by 8 degrees and schedules the next frame. Setting the public
 * finished field requests no redraw, but the next draw paints a closed ring and stops the loop.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a spinning arc while working; a full ring once finished is set.
 */
public class MdProgressBar extends View {
    /** Set when the work is done: the ring closes and stops spinning. */
    public boolean finished;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public MdProgressBar(Context context) {
        this(context, null);
    }

    public MdProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF5A79);
        paint.setStrokeWidth(4);
    }

    public void setProgressWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view: a 4 px stroke on a
        // 100 px view gives bounds from 2 to 98.
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (finished) {
            canvas.drawArc(bounds, 0, 360, false, paint);
            return;
        }
        canvas.drawArc(bounds, angle, 270, false, paint);
        angle = (angle + 8) % 360;
        postInvalidateOnAnimation();
    }
}
