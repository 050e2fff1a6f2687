package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.List;

/**
 * Tells whether an ad shows the same thing as one already picked: same vendor and, for native
 * ads, the same title and image.
 */
public final class AdDuplicateChecker {
    private AdDuplicateChecker() {
    }

    public static boolean isDuplicate(List<AdBase> picked, AdBase ad) {
        for (AdBase other : picked) {
            if (other == ad) {
                return true;
            }
            if (!TextUtils.equals(other.getVendor().name, ad.getVendor().name)) {
                continue;
            }
            if (other instanceof AdInstance && ad instanceof AdInstance) {
                AdInstance a = (AdInstance) other;
                AdInstance b = (AdInstance) ad;
                if (TextUtils.equals(a.getTitle(), b.getTitle()) && TextUtils.equals(a.getImageUrl(), b.getImageUrl())) {
                    return true;
                }
            }
        }
        return false;
    }
}
