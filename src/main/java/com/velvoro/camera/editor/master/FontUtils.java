package com.velvoro.camera.editor.master;

import android.graphics.Typeface;

/**
 * Loads a typeface by family name ("sans-serif-medium", ...); null when it cannot be made.
 */
public final class FontUtils {
    private FontUtils() {
    }

    public static final class FontRequest {
        final String family;

        public FontRequest(String family) {
            this.family = family;
        }
    }

    public static Typeface load(FontRequest request, int style) {
        try {
            return Typeface.create(request.family, style);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
