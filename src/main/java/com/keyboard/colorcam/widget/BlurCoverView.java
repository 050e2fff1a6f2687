package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user place the sharp area of a blur effect over a picture: mode 1 a circle, mode 2 a
 * horizontal band, 0 off. Dragging moves it and pinching sizes it; while touched the area is
 * outlined and the effect is cleared, and on release the listener applies the effect again.
 */
public class BlurCoverView extends View {

    public interface ApplyBlurEffectListener {
        void clearOverlay();

        void applyPreviewEffect();
    }

    public int mode;
    private ApplyBlurEffectListener listener;
    /** Centre of the sharp area as fractions of the view, and its size as a fraction of the width. */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float size = 0.25f;
    private boolean touching;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlurCoverView(Context context) {
        this(context, null);
    }

    public BlurCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
    }

    public void setApplyBlurEffectListener(ApplyBlurEffectListener listener) {
        this.listener = listener;
    }

    public int getCurrentMode() {
        return mode;
    }

    /**
     * Switches the shape (0 off, 1 circle, 2 band) and applies it.
     */
    public void setCurrentMode(int mode) {
        this.mode = mode;
        invalidate();
        if (listener != null) {
            listener.applyPreviewEffect();
        }
    }

    /**
     * The band across displayRect: {centre x, centre y, half height} as fractions of it (x and y
     * of its width and height, the half height of its height).
     */
    public float[] getLineBlurArea(RectF displayRect) {
        return new float[]{centerX, centerY, size * getWidthOr(displayRect) / getHeightOr(displayRect) / 2.0f};
    }

    /**
     * The circle in displayRect: {centre x, centre y, radius} as fractions of its width (x, radius)
     * and height (y).
     */
    public float[] getCircleBlurArea(RectF displayRect) {
        return new float[]{centerX, centerY, size};
    }

    private float getWidthOr(RectF rect) {
        return rect != null && rect.width() > 0 ? rect.width() : Math.max(1, getWidth());
    }

    private float getHeightOr(RectF rect) {
        return rect != null && rect.height() > 0 ? rect.height() : Math.max(1, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.clearOverlay();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        size = Math.max(0.05f, Math.min(1.0f, size * span / lastSpan));
                    }
                    lastSpan = span;
                } else {
                    centerX = clamp(centerX + (event.getX() - lastX) / getWidth());
                    centerY = clamp(centerY + (event.getY() - lastY) / getHeight());
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastSpan = 0;
                if (listener != null) {
                    listener.applyPreviewEffect();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touching || mode == 0) {
            return;
        }
        float cx = centerX * getWidth();
        float cy = centerY * getHeight();
        float extent = size * getWidth();
        if (mode == 1) {
            canvas.drawCircle(cx, cy, extent, outlinePaint);
        } else {
            canvas.drawLine(0, cy - extent / 2.0f, getWidth(), cy - extent / 2.0f, outlinePaint);
            canvas.drawLine(0, cy + extent / 2.0f, getWidth(), cy + extent / 2.0f, outlinePaint);
        }
    }
}
