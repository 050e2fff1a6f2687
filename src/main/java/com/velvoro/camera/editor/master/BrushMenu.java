/*
 * Supplies TextureOverlayFilter to BaseBrushMenu: createFilter builds a fresh one, and copyFilter
 * builds a new one from an existing filter.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;

public final class BrushMenu extends BaseBrushMenu {
    public BrushMenu(Activity activity, Bundle state) {
        super(activity, state);
    }

    @Override
    protected final TextureOverlayFilter createFilter() {
        return new TextureOverlayFilter();
    }

    @Override
    protected final TextureOverlayFilter copyFilter(TextureOverlayFilter filter) {
        return new TextureOverlayFilter(filter);
    }
}
