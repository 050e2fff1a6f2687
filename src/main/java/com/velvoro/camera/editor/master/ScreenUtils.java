/*
 * Gives the physical screen size in pixels, computed once and cached in static fields, plus
 * dp-to-pixel conversion. Either getter fills both cached sizes. It starts from the display
 * metrics and replaces them with raw sizes obtained by reflection when the platform offers them.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {
    private static int sRealHeight;
    private static int sRealWidth;
    private static int sSpareCache;

    public static int getRealHeight() {
        // Zero marks the cache as empty, so the lookup repeats on each call if it yields 0.
        if (sRealHeight == 0) {
            Display localDisplay = getDisplay();
            // Metrics may exclude system bars, so they serve only as the fallback when reflection
            // fails.
            DisplayMetrics localMetrics = getMetrics2();
            sRealWidth = localMetrics.widthPixels;
            sRealHeight = localMetrics.heightPixels;
            // Below API 17 the raw size comes from the hidden getRawWidth and getRawHeight
            // methods; from API 17, getRealSize is called reflectively. Any reflection failure
            // keeps the metrics values.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    sRealWidth = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(localDisplay, new Object[0])).intValue();
                    sRealHeight = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(localDisplay, new Object[0])).intValue();
                } catch (Exception localException) {
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point localPoint = new Point();
                    Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(localDisplay, new Object[]{localPoint});
                    sRealWidth = localPoint.x;
                    sRealHeight = localPoint.y;
                } catch (Exception localException1) {
                }
            }
        }
        return sRealHeight;
    }

    public static int getRealWidth() {
        // Same computation as getRealHeight; a call to either one fills both cached values.
        if (sRealWidth == 0) {
            Display localDisplay = getDisplay();
            DisplayMetrics localMetrics = getMetrics2();
            sRealWidth = localMetrics.widthPixels;
            sRealHeight = localMetrics.heightPixels;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    sRealWidth = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(localDisplay, new Object[0])).intValue();
                    sRealHeight = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(localDisplay, new Object[0])).intValue();
                } catch (Exception localException) {
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point localPoint = new Point();
                    Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(localDisplay, new Object[]{localPoint});
                    sRealWidth = localPoint.x;
                    sRealHeight = localPoint.y;
                } catch (Exception localException1) {
                }
            }
        }
        return sRealWidth;
    }

    /**
     * Fills a fresh DisplayMetrics for the default display.
     */
    private static DisplayMetrics getMetrics2() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics;
    }

    private static Display getDisplay() {
        // "window" is the WINDOW_SERVICE name.
        return ((WindowManager) AppContext.getContext().getSystemService("window")).getDefaultDisplay();
    }

    /**
     * Scales by the display density and rounds to the nearest pixel: at density 2.0, 16 dp gives
     * 32 px; at 1.5, 15 dp gives 22.5, rounded to 23.
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getContext().getResources().getDisplayMetrics()));
    }
}
