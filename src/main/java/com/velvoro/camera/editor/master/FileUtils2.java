package com.velvoro.camera.editor.master;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** File helpers of the WhatsApp junk screens: types, sizes and the folder section of a media file. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The MIME type from the file's extension, or null when it is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : file.length();
    }

    public static long getTotalSize(List<File> files) {
        long total = 0;
        for (File file : files) {
            total += getFileSize(file);
        }
        return total;
    }

    /**
     * The section of a WhatsApp media file by its folder: 1 received (the media folder itself),
     * 2 sent ("Sent"), 3 private ("Private"), 4 any other folder.
     */
    public static int getFileCategory(File file) {
        File parent = file.getParentFile();
        String folder = parent == null ? "" : parent.getName();
        if ("Sent".equalsIgnoreCase(folder)) {
            return 2;
        }
        if ("Private".equalsIgnoreCase(folder)) {
            return 3;
        }
        if (folder.startsWith("WhatsApp ")) {
            return 1;
        }
        return 4;
    }

    /** The files of the set that still exist. */
    public static Collection<File> filterFiles(Set<File> files) {
        List<File> existing = new ArrayList<>();
        for (File file : files) {
            if (file.exists()) {
                existing.add(file);
            }
        }
        return existing;
    }

    /** Whether a thumbnail gets the play badge: videos and GIFs. */
    public static boolean shouldShowBadge(File file) {
        String mime = getMimeType(file);
        return mime != null && (mime.startsWith("video/") || mime.equals("image/gif"));
    }
}
