package com.velvoro.camera.editor.master;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs a debug info string into a short token that is safe in URLs and logs.
 */
public final class StringDigest {
    private StringDigest() {
    }

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
