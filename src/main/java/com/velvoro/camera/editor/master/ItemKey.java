/*
 * Key that identifies an item by category and name and reports a feature key from its source
 * object. equals compares category and name with TextUtils.equals, which accepts nulls. hashCode
 * calls hashCode on both fields, so both must be non-null before hashing.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.sticker.StickerGroup;

public final class ItemKey implements FeatureNewMarkManager.FeatureKey {
    private String name;
    private String category;
    private Object source;

    @Override public final int hashCode() {
        return category.hashCode() * 31 + name.hashCode();
    }

    @Override public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemKey)) {
            return false;
        }
        ItemKey key = (ItemKey) o;
        return TextUtils.equals(key.category, category) && TextUtils.equals(key.name, name);
    }

    /**
     * Delegates to the source by its runtime type; a null or unrecognized source yields the empty
     * string.
     */
    @Override public final String getKey() {
        if (source instanceof LiveSticker) {
            return ((LiveSticker) source).getKey();
        }
        if (source instanceof StickerGroup) {
            return ((StickerGroup) source).getKey();
        }
        if (source instanceof FilterInfo) {
            return ((FilterInfo) source).getKey();
        }
        return "";
    }
}
