/*
 * Keeps a float progress between the smaller and the larger of start and end, and maps values to x
 * positions on a track inset by the thumb radius at both ends. Every setter clamps and then calls
 * setProgressInternal, which only stores and redraws, so nothing is reported. Touches go through
 * moveTo, which also reports. A drag reports tracking started with the old value, then each
 * change, then tracking stopped with the final value. The animated setProgress cancels any running
 * animation first, so two animations never compete for the value.
 */
package com.keyboard.colorcam.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over a value range. The range runs from start (left end) to end (right
 * end), 0..100 unless set; it may run downwards (0..-100) or across zero (-100..100), in which
 * case the filled part starts at zero. Listeners hear about drags only, not about setProgress.
 */
public class CustomSeekBar extends View {
    /** int: the progress rounded; float: the progress. */
    public interface OnProgressChangedListener {
        /**
         * progress is Math.round of value, e.g. 42.6 gives 43 and -2.5 gives -2.
         */
        void onProgressChanged(int progress, float value);

        void onTrackingStarted(int progress, float value);

        void onTrackingStopped(int progress, float value);
    }

    public static abstract class SimpleProgressChangedListener implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(int progress, float value) {
        }

        @Override
        public void onTrackingStarted(int progress, float value) {
        }

        @Override
        public void onTrackingStopped(int progress, float value) {
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float start = 0f;
    private float end = 100f;
    private float progress;
    private OnProgressChangedListener listener;
    /**
     * Holds the running animation so the next animated call can cancel it.
     */
    private ValueAnimator animator;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        trackPaint.setStrokeWidth(2 * density);
        fillPaint.setColor(Color.parseColor("#FF4F8BFF"));
        fillPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Values at the left and right ends. */
    public void setRange(float start, float end) {
        this.start = start;
        this.end = end;
        // The old progress may lie outside the new range, e.g. progress 80 with a new range of
        // 0..-100 becomes 0.
        setProgressInternal(clamp(progress));
    }

    /** Sets the progress and a range from min to 100. */
    public void setProgressAndMin(int progress, int min) {
        this.start = min;
        this.end = 100f;
        setProgressInternal(clamp(progress));
    }

    public void setProgress(int progress) {
        setProgressInternal(clamp(progress));
    }

    /** Moves to progress over durationMs (at once for 0). */
    public void setProgress(float progress, int durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        float target = clamp(progress);
        if (durationMs <= 0) {
            setProgressInternal(target);
            return;
        }
        // Starts from the current value, which may be partway through an earlier animation, so a
        // new target does not jump.
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> setProgressInternal((Float) a.getAnimatedValue()));
        animator.start();
    }

    public float getProgress() {
        return progress;
    }

    /** The largest distance from zero the range reaches. */
    public int getMax() {
        // e.g. -100..100 gives 100 and 0..-50 gives 50; the cast truncates fractional bounds.
        return (int) Math.max(Math.abs(start), Math.abs(end));
    }

    /** Back to zero, or to the start when zero is outside the range. */
    public void reset() {
        // clamp returns the bound nearest to zero when zero lies outside the range, e.g. 20..100
        // gives 20.
        setProgressInternal(clamp(0f));
    }

    private float clamp(float value) {
        float low = Math.min(start, end);
        float high = Math.max(start, end);
        return Math.max(low, Math.min(high, value));
    }

    private void setProgressInternal(float value) {
        progress = value;
        invalidate();
    }

    private float radius() {
        // The thumb's diameter is half the view height.
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float left = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - left;
        // Linear map, with the equal-bounds case kept away from a division by zero. e.g. no
        // padding, width 220 and height 40 give radius 10, left 10 and track width 200; in
        // -100..100 the value 0 lands at 10 + 200 * 100 / 200 = 110.
        return end == start ? left : left + width * (value - start) / (end - start);
    }

    private float valueAt(float x) {
        float left = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - left;
        // Inverse of xOf, with the fraction clamped so touches past either end pin to start or
        // end; a track with no width always gives start.
        float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - left) / width));
        return start + (end - start) * fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(start), y, xOf(end), y, trackPaint);
        // The fill is anchored at zero when the range contains it, else at start, e.g. in
        // -100..100 progress -40 fills leftward from the middle.
        float zero = start <= 0 && 0 <= end || end <= 0 && 0 <= start ? 0f : start;
        canvas.drawLine(xOf(zero), y, xOf(progress), y, fillPaint);
        canvas.drawCircle(xOf(progress), y, radius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    // Sent before moveTo, so it carries the value from before the touch.
                    listener.onTrackingStarted(Math.round(progress), progress);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                if (listener != null) {
                    listener.onTrackingStopped(Math.round(progress), progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = valueAt(x);
        // Exact float comparison: a move that maps to the same value reports nothing.
        if (value != progress) {
            setProgressInternal(value);
            if (listener != null) {
                listener.onProgressChanged(Math.round(progress), progress);
            }
        }
    }
}
