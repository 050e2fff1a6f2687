/*
 * List entry with a numeric type: 3 for the no-argument form, 10 when it wraps a HotFeatureItem.
 * Equality needs the same type. It then compares keys if both entries have one, otherwise options
 * if both have one; failing both, two distinct instances are unequal.
 */
package com.velvoro.camera.editor.master;

public final class HomeListItem {
    public int type;


    public HotFeatureItem option;
    private ItemKey key;

    public HomeListItem() {
        type = 3;
    }

    public HomeListItem(HotFeatureItem option) {
        type = 10;
        this.option = option;
    }

    /**
     * Hashing by type alone stays consistent with equals, since equal items always share a type.
     */
    @Override public final int hashCode() {
        return type;
    }

    @Override public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HomeListItem)) {
            return false;
        }
        HomeListItem item = (HomeListItem) o;
        if (item.type != type) {
            return false;
        }
        if (key != null && item.key != null) {
            return key.equals(item.key);
        }
        if (option != null && item.option != null) {
            return option.equals(item.option);
        }
        return false;
    }
}
