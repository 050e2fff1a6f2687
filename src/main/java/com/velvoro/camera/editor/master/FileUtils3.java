package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers for unpacked packages and captured photos.
 */
public final class FileUtils3 {
    private FileUtils3() {
    }

    /**
     * Deletes a file, or a directory with everything under it. True when nothing is left.
     */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        return path != null && deleteDir(new File(path));
    }

    /**
     * Moves src into the directory toDir, keeping its name.
     */
    public static void moveFile(File src, File toDir) throws IOException {
        if (!toDir.exists() && !toDir.mkdirs()) {
            throw new IOException("Cannot create " + toDir);
        }
        File dest = new File(toDir, src.getName());
        if (!src.renameTo(dest)) {
            throw new IOException("Cannot move " + src + " to " + dest);
        }
    }

    /**
     * Writes bytes to a content or file Uri. False when the Uri cannot be written.
     */
    public static boolean writeBytes(Context context, byte[] bytes, Uri uri) {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            out.write(bytes);
            return true;
        } catch (IOException | SecurityException e) {
            Logger2.log("FileUtils3", "write to " + uri + " failed: " + e);
            return false;
        }
    }
}
