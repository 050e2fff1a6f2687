/*
 * Returns a new fixed-size list of the given files ordered by last-modified time, newest first;
 * the input list is left in its order.
 */
package com.velvoro.camera.editor.master;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class FileSorter {

    public static List<File> sortNewestFirst(List<File> files) {
        File[] fileArray = files.toArray(new File[files.size()]);
        Arrays.sort(fileArray, LastModifiedComparator.descending);
        return Arrays.asList(fileArray);
    }
}
