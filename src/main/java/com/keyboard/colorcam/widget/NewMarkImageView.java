/*
 * Draws the image as usual and then, while newMarkShown is true, a filled dot over its top right
 * corner. setShowNewMark requests a redraw, but writing the public field directly does not.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that draws a red "new" dot in its top right corner while the mark is shown.
 */
public class NewMarkImageView extends AppCompatImageView {
    public boolean newMarkShown;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewMarkImageView(Context context) {
        this(context, null);
    }

    public NewMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFF3B30);
    }

    public void setShowNewMark(boolean show) {
        newMarkShown = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newMarkShown) {
            // The radius is 4 dp and the centre sits one diameter in from the right and top edges:
            // at density 2, r = 8 and the centre is at (width - 16, 16).
            float r = getResources().getDisplayMetrics().density * 4;
            canvas.drawCircle(getWidth() - r * 2, r * 2, r, dotPaint);
        }
    }
}
