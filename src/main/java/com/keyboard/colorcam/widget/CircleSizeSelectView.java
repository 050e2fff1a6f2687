/*
 * Draws LEVELS circles side by side, one per equal-width cell, with larger radii to the right and
 * the current level in pink. A touch lifted over a cell selects that cell's level.
 * setCurrentSelect only redraws, while a tap that changes the level also tells the listener.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Four brush sizes drawn as growing circles; tapping one selects its level (0..3).
 */
public class CircleSizeSelectView extends View {
    public interface OnSelectChangedListener {
        void onSelectChanged(int level);
    }

    private static final int LEVELS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current;
    private OnSelectChangedListener listener;

    public CircleSizeSelectView(Context context) {
        this(context, null);
    }

    public CircleSizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentSelect(int level) {
        current = level;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x to a cell and clamps it, e.g. width 400 and x 250 give 250 * 4 / 400 = 2.5,
            // truncated to level 2; a lift outside the view still gives 0 or 3.
            int level = Math.max(0, Math.min(LEVELS - 1, (int) (event.getX() * LEVELS / getWidth())));
            // Tapping the level already selected tells no one, but performClick still runs.
            if (level != current) {
                setCurrentSelect(level);
                if (listener != null) {
                    listener.onSelectChanged(level);
                }
            }
            performClick();
        }
        // Every action is consumed, including the down, so the up reaches this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LEVELS;
        float maxRadius = Math.min(cell, getHeight()) / 2f - 2f;
        for (int i = 0; i < LEVELS; i++) {
            paint.setColor(i == current ? 0xFFFF5A79 : Color.WHITE);
            // Radii are 2/5, 3/5, 4/5 and 5/5 of maxRadius for levels 0 to 3, e.g. maxRadius 40
            // gives 16, 24, 32 and 40.
            float radius = maxRadius * (i + 2) / (LEVELS + 1);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
