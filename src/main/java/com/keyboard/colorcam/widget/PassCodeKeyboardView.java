/*
 * Builds a three-column grid of twelve buttons from KEYS and keeps the typed digits in a
 * StringBuilder. It hands the whole text to the listener after each key press that changes it and
 * after clear. The view itself sets no limit on the text's length.
 */
package com.keyboard.colorcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;

/** Numeric keypad (1-9, 0, delete) that keeps the typed text and reports every change. */
public class PassCodeKeyboardView extends GridLayout {
    /**
     * The empty entry becomes a disabled blank cell to the left of 0. The last entry is the delete
     * key, which onKey recognises by its position in this array.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
    private final StringBuilder text = new StringBuilder();
    private OnTextChangeListener listener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public PassCodeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setTag(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(v -> onKey(key));
            addView(button);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    private void onKey(String key) {
        if (key.equals(KEYS[KEYS.length - 1])) {
            // Delete on empty text returns without calling the listener.
            if (text.length() == 0) {
                return;
            }
            text.deleteCharAt(text.length() - 1);
        } else {
            text.append(key);
        }
        if (listener != null) {
            listener.onTextChange(text.toString());
        }
    }

    /** Empties the typed text and reports the empty text. */
    public void clear() {
        text.setLength(0);
        if (listener != null) {
            listener.onTextChange("");
        }
    }
}
