package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The watermarks that can be stamped on a photo: their names and icons, the one last used, and
 * drawing one onto a photo (bottom right, a quarter of the width).
 */
public final class WatermarkManager {
    public static final String NONE = "water_mark_none";
    static final String[] NAMES = {NONE, "water_mark_1", "water_mark_2"};
    private static final int[] ICONS = {R.drawable.editor_wm_none, R.drawable.editor_wm_1, R.drawable.editor_wm_2};
    private static final String PREF_SELECTED = "watermark_selected_name";

    private WatermarkManager() {
    }

    public static boolean isWatermarkEnabled() {
        return AppContext.getContext().getResources().getBoolean(R.bool.editor_watermark_enabled);
    }

    public static String getSelectedWatermarkName() {
        return SharedPrefs.getInstance().getString(PREF_SELECTED, NAMES[1]);
    }

    public static int getWatermarkIconRes(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return ICONS[i];
            }
        }
        return ICONS[0];
    }

    /** The watermark image of name (transparent for none), 4:1. */
    public static Bitmap loadWatermark(String name) {
        Bitmap bitmap = createBlank(256, 64);
        if (!NONE.equals(name)) {
            Drawable icon = ContextCompat.getDrawable(AppContext.getContext(), getWatermarkIconRes(name));
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** A transparent bitmap of the given size. */
    public static Bitmap createBlank(int width, int height) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /** A copy of photo with watermark drawn in the bottom right corner. */
    public static Bitmap applyWatermark(Bitmap photo, Bitmap watermark) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        float width = result.getWidth() * 0.25f;
        float height = width * watermark.getHeight() / watermark.getWidth();
        float margin = result.getWidth() * 0.03f;
        RectF target = new RectF(result.getWidth() - margin - width, result.getHeight() - margin - height,
                result.getWidth() - margin, result.getHeight() - margin);
        new Canvas(result).drawBitmap(watermark, null, target, null);
        return result;
    }

    /** Remembers name as the watermark to preselect next time. */
    public static void markWatermarkUsed(String name) {
        SharedPrefs.getInstance().putString(PREF_SELECTED, name);
    }
}
