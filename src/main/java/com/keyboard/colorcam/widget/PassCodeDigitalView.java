/*
 * Builds a centred row of four square text boxes in the constructor. Each setText call fills the
 * first text.length() boxes with a filled circle and the rest with an empty one, so the row shows
 * how many digits were typed but never the digits themselves.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Row of passcode boxes: each shows a dot once its digit is typed. */
public class PassCodeDigitalView extends LinearLayout {
    private static final int DIGIT_COUNT = 4;
    private final TextView[] boxes = new TextView[DIGIT_COUNT];

    public PassCodeDigitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is 40 dp square, for example 120 px at density 3.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DIGIT_COUNT; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(24);
            addView(boxes[i], new LayoutParams(size, size));
        }
    }

    public int getDigitCount() {
        return DIGIT_COUNT;
    }

    /** Shows how many digits are typed. */
    public void setText(String text) {
        for (int i = 0; i < DIGIT_COUNT; i++) {
            // The text must not be null; four or more characters fill every box.
            boxes[i].setText(i < text.length() ? "\u25CF" : "\u25CB");
        }
    }
}
