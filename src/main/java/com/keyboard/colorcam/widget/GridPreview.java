/*
 * Draws a rule-of-thirds grid as two vertical and two horizontal lines across the whole view, but
 * only while the grid is on. setGridOn stores the flag and asks for a redraw, and onDraw reads
 * that flag.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rule-of-thirds grid drawn over the camera preview while on.
 */
public class GridPreview extends View {
    private boolean gridOn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridPreview(Context context) {
        this(context, null);
    }

    public GridPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 255, 255, 255));
        // The stroke is one pixel per density unit, and never thinner than one pixel on
        // low-density screens.
        paint.setStrokeWidth(Math.max(1.0f, getResources().getDisplayMetrics().density));
    }

    public void setGridOn(boolean on) {
        gridOn = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!gridOn) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // i takes the values 1 and 2, so a 300 px wide view gets vertical lines at x = 100 and x =
        // 200.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i / 3.0f, 0, width * i / 3.0f, height, paint);
            canvas.drawLine(0, height * i / 3.0f, width, height * i / 3.0f, paint);
        }
    }
}
