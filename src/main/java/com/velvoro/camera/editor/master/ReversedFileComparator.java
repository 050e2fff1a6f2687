package com.velvoro.camera.editor.master;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Wraps a comparator to produce the opposite order, for example the newest-first order used by
 * FileSorter.
 */
final class ReversedFileComparator extends FileComparator implements Serializable {

    /** The comparator being decorated. */
    private final Comparator<File> delegate;
    /**
     * Constructs a new instance that reverses the order of the specified
     * comparator.
     *
     * @param delegate  the comparator to reverse
     */
    public ReversedFileComparator(final Comparator<File> delegate) {
        // Fails at construction so compare never dereferences a null delegate.
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate comparator is missing");
        }
        this.delegate = delegate;
    }

    /**
     * Compares two files in order to sort in reverse order.
     *
     * @param file1  The first file to compare
     * @param file2  The second file to compare
     * @return a negative value if file1 is less than file2,
     *         zero if file1 is equal to file2
     *         and a positive value if file1 is greater than file2
     *         (taking into account the reversing of the order)
     */
    @Override
    public final int compare(final File file1, final File file2) {
        // Swaps the arguments instead of negating the result. Negating Integer.MIN_VALUE would
        // leave it negative.
        return delegate.compare(file2, file1);
    }

    @Override
    public final String toString() {
        // Example: "ReversedFileComparator[LastModifiedComparator]".
        return super.toString() + "[" + delegate.toString() + "]";
    }
}
