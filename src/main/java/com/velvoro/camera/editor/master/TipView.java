/*
 * Lays out a text line and a pointer glyph vertically on a dark, padded background. Each time the
 * view is attached to a window, both animations start: the text fades in once, and the pointer
 * moves up and back without end.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Animated hint shown over the system settings screen: a text telling which switch to turn on,
 * with a pointer that slides towards it.
 */
public final class TipView extends LinearLayout {
    /**
     * Both animations are created on the first start and kept, so later attaches reuse the same
     * objects.
     */
    Animation primaryAnimation;
    Animation secondaryAnimation;
    private final TextView textView;
    private final TextView pointerView;

    public TipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xCC000000);
        int padding = DensityUtils.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        pointerView = new TextView(context);
        pointerView.setTextColor(Color.WHITE);
        pointerView.setText("\u261D");
        addView(pointerView);
    }

    /** 1: usage access. */
    public void setPermissionTipText(int kind) {
        textView.setText(getContext().getString(R.string.qt));
    }

    /**
     * This is a no-argument overload, separate from View.startAnimation(Animation), which it calls
     * on each child.
     */
    public void startAnimation() {
        if (primaryAnimation == null) {
            primaryAnimation = new AlphaAnimation(0f, 1f);
            primaryAnimation.setDuration(600);
        }
        if (secondaryAnimation == null) {
            // Moves the pointer 16 dp up; REVERSE with INFINITE repeats makes it bounce up and
            // back, 800 ms per leg.
            secondaryAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dpToPx(16));
            secondaryAnimation.setDuration(800);
            secondaryAnimation.setRepeatCount(Animation.INFINITE);
            secondaryAnimation.setRepeatMode(Animation.REVERSE);
        }
        textView.startAnimation(primaryAnimation);
        pointerView.startAnimation(secondaryAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here rather than in the constructor means the animations run once the view is
        // in a window, and restart after each re-attach.
        startAnimation();
    }
}
