/*
 * Converts text to UTF-8 bytes (null gives no bytes) and bytes to two lower-case hex digits each.
 */
package com.velvoro.camera.editor.master;

import java.nio.charset.Charset;

/** Bytes of a text, and the lower-case hex text of bytes. */
public final class CryptoUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CryptoUtil() {
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
    }

    public static String hash(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign extension: byte 0xA5 (-91) gives a, then 5,
            // so "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
