package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Camera screen button: an icon with a light look for use over the preview and a dark look for use
 * over the plain background, and an optional red "new" dot in its top-right corner.
 */
public class CameraImageButton extends AppCompatImageView {
    public boolean showingNewMark;
    private int normalImageRes;
    private int blackImageRes;
    private boolean overBackground;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraImageButton(Context context) {
        this(context, null);
    }

    public CameraImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.RED);
    }

    public void setShowNewMark(boolean show) {
        showingNewMark = show;
        invalidate();
    }

    /**
     * The icon for use over the preview, and its dark variant for use over the background.
     */
    public void setImageResources(int normalRes, int blackRes) {
        normalImageRes = normalRes;
        blackImageRes = blackRes;
        applyLook();
    }

    public void setOverBackground() {
        overBackground = true;
        applyLook();
    }

    public void setOverPreview() {
        overBackground = false;
        applyLook();
    }

    private void applyLook() {
        int res = overBackground ? blackImageRes : normalImageRes;
        if (res != 0) {
            clearColorFilter();
            setImageResource(res);
        } else if (overBackground) {
            // No dark icon given: the light one is tinted dark.
            setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showingNewMark) {
            float radius = Math.max(3.0f, getWidth() / 12.0f);
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, markPaint);
        }
    }
}
