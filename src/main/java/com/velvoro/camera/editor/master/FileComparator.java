/*
 * Base class for File comparators; toString returns the concrete subclass's simple name.
 */
package com.velvoro.camera.editor.master;

import java.io.File;
import java.util.Comparator;

abstract class FileComparator implements Comparator<File> {

    public String toString() {
        return getClass().getSimpleName();
    }
}
