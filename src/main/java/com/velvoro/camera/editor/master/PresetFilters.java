package com.velvoro.camera.editor.master;

import android.content.Context;

/**
 * The camera's built-in extra effects.
 */
public final class PresetFilters {

    public enum Type {
        /**
         * The vignette around the face (the more-menu's vignette switch): the frame uncropped,
         * darkened away from the first face.
         */
        EXTRA
    }

    private PresetFilters() {
    }

    public static Processor create(Context context, Type type) {
        CropAspectFilter filter = new CropAspectFilter();
        filter.cropEnabled = false;
        filter.vignetteEnabled = true;
        return filter;
    }
}
