/*
 * Draws one stroked circle. showCircle makes the view visible, stores the radius and, when given,
 * a new center, then requests a redraw.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

public final class TouchCircleView extends View {
    public Paint paint;
    private PointF center;
    private float radius;

    public TouchCircleView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // -1 is opaque white as an ARGB int.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels, for example 6 px at density 3.
        this.paint.setStrokeWidth(2.0F * getContext().getResources().getDisplayMetrics().density);
    }

    public final void showCircle(PointF center, float radius) {
        setVisibility(View.VISIBLE);
        if (center != null) {
            this.center = center;
        }
        this.radius = radius;
        invalidate();
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Canvas drawCanvas = canvas;
        float centerX;
        // Without a stored center the circle is drawn at the middle of the view; passing a null
        // center to showCircle keeps the previous one.
        if (this.center != null) {
            centerX = this.center.x;
        } else {
            centerX = getWidth() / 2.0F;
        }
        float centerY;
        if (this.center != null) {
            centerY = this.center.y;
        } else {
            centerY = getHeight() / 2.0F;
        }
        drawCanvas.drawCircle(centerX, centerY, this.radius, this.paint);
    }
}
