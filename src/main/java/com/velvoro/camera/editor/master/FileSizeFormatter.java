package com.velvoro.camera.editor.master;

import java.util.Locale;

/** A byte count as a short human text: "512 B", "1.5 KB", "12.3 MB", "2.0 GB". */
public final class FileSizeFormatter {
    public final String text;

    public FileSizeFormatter(long bytes) {
        if (bytes < 1024) {
            text = bytes + " B";
            return;
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        text = String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
