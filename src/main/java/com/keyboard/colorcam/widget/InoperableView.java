package com.keyboard.colorcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder the more-menu holds in the slot of a switch the device cannot use.
 */
public class InoperableView extends View {

    public InoperableView(Context context) {
        super(context);
    }

    public InoperableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
