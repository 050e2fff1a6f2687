package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.utils.ImageUtils;

/** A photo is blurry when its measured clarity is below ImageUtils.BONUS_THRESHOLD. */
public final class BlurryDetector {
    private BlurryDetector() {
    }

    public static boolean isBlurry(ImageInfo info) {
        return !info.isClarityInvalid() && info.clarity < ImageUtils.BONUS_THRESHOLD;
    }
}
