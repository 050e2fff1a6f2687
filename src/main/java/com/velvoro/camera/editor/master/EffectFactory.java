/*
 * Builds an image processor from a FilterInfo by its type. "lookup" yields a LookupFilter on the
 * info's path, and "package" yields the filter of a StickerFilter built from path and package
 * name. Null info or any other type returns null.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.engine.filter.FilterInfo;

public final class EffectFactory {

    public static Processor create(FilterInfo filterInfo) {
        if (filterInfo == null)
            return null;

        switch (filterInfo.type) {
            case "lookup":
                LookupFilter lookupFilter = new LookupFilter();
                lookupFilter.setLookupPath(filterInfo.getPath());

                return lookupFilter;
            case "package":
                return new StickerFilter(filterInfo.getPath(), filterInfo.packageName).getFilter();
            default:
                return null;
        }
    }
}
