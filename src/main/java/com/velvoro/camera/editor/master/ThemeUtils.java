/*
 * Resolves a theme attribute, following references, to the resource id it names. The id stays 0 if
 * the attribute does not resolve.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    public static int getThemeResourceId(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return typedValue.resourceId;
    }
}
