// Stand-in for the MoPub built-in drawables: the privacy-information icon is a small grey dot.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFF9E9E9E);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        return dot;
    }
}
