package com.velvoro.camera.editor.master;

import java.nio.charset.StandardCharsets;

/**
 * Reads a shader's GLSL text from res/raw; null when the resource cannot be read.
 */
public final class RawShaderReader {

    private RawShaderReader() {
    }

    public static String read(int rawId) {
        byte[] bytes = RawResourceReader.readRawResource(AppContext.getContext(), rawId);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
