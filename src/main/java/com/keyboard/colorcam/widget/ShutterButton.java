package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shutter: an outer ring around an inner disc. Mode 1 (photo) draws a white disc, 2 (video) a
 * red disc, 3 (recording) a red rounded square. Over the preview the parts are light, over the
 * plain background dark. While expanded the ring is scaled (outerCircleCurrentScale, animated by
 * the camera screen) and drawn over the preview.
 */
public class ShutterButton extends View {
    public static final int MODE_PHOTO = 1;
    public static final int MODE_VIDEO = 2;
    public static final int MODE_RECORDING = 3;

    public boolean expanded;
    public boolean innerOverPreview = true;
    public boolean outerOverPreview = true;
    private int mode = MODE_PHOTO;
    private float outerCircleCurrentScale = 1.0f;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF square = new RectF();

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // A soft dark edge keeps the light parts visible over a light picture.
        ringPaint.setShadowLayer(3.0f, 0.0f, 0.0f, 0x66000000);
        discPaint.setShadowLayer(3.0f, 0.0f, 0.0f, 0x66000000);
        setClickable(true);
    }

    public void setShutterButtonMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Whether the disc (inner) and the ring (outer) lie over the preview.
     */
    public void setOverPreview(boolean inner, boolean outer) {
        innerOverPreview = inner;
        outerOverPreview = outer;
        invalidate();
    }

    public void collapse() {
        expanded = false;
        invalidate();
    }

    public void setOuterCircleCurrentScale(float scale) {
        outerCircleCurrentScale = scale;
        invalidate();
    }

    public float getOuterCircleCurrentScale() {
        return outerCircleCurrentScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float stroke = size * 0.06f;
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(outerOverPreview || expanded ? Color.WHITE : Color.LTGRAY);
        float ringRadius = (size / 2.0f - stroke) * Math.min(1.0f, outerCircleCurrentScale);
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        float discRadius = ringRadius - stroke * 1.5f;
        if (mode == MODE_PHOTO) {
            discPaint.setColor(innerOverPreview ? Color.WHITE : Color.DKGRAY);
            canvas.drawCircle(cx, cy, discRadius, discPaint);
        } else if (mode == MODE_VIDEO) {
            discPaint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, discRadius, discPaint);
        } else {
            discPaint.setColor(Color.RED);
            float half = discRadius * 0.55f;
            square.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(square, half * 0.25f, half * 0.25f, discPaint);
        }
    }
}
