/*
 * Reads a raw resource fully into memory in 1 KB chunks. The stream is closed through
 * try-with-resources.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RawResourceReader {
    public static byte[] readRawResource(Context context, int rawId) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            while (true) {
                int read = in.read(buff);
                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are copied, since the final chunk is usually
                // partial.
                bout.write(buff, 0, read);
            }
            bout.close();
            return bout.toByteArray();
        } catch (IOException | OutOfMemoryError | RuntimeException e) {
            // An IO failure, an out-of-memory error or a runtime exception, such as a missing
            // resource id, yields null, which callers must check.
            return null;
        }
    }
}
