/*
 * A TextView that adds no behaviour of its own: each of the three constructors and the setText
 * override pass their arguments straight to AppCompatTextView.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends AppCompatTextView {
  private static final CharSequence EMPTY_TEXT = null;

  public CustomTextView(Context context) {
    super(context);
  }

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
  }
}
