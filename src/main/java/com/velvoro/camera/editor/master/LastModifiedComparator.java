/*
 * Orders files by last-modified time, oldest first, and also offers a descending instance made by
 * wrapping the ascending one in ReversedFileComparator.
 */
package com.velvoro.camera.editor.master;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public final class LastModifiedComparator extends FileComparator implements Serializable {

    /** Instance for ascending order */
    public static final Comparator<File> ascending = new LastModifiedComparator();

    /** Instance for descending order */
    public static final Comparator<File> descending = new ReversedFileComparator(ascending);


    @Override
    public final int compare(File file1, File file2) {
        // The long difference is cut down to -1, 0 or 1 because it could overflow if cast to int.
        // A file that does not exist reports 0, so it sorts as oldest.
        final long result = file1.lastModified() - file2.lastModified();
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
