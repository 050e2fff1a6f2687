/*
 * Read-only List over parsed JSON array items, which JsonLoader uses for nested arrays. Reads
 * delegate to an unmodifiable view of the given list and every mutator throws
 * UnsupportedOperationException. getMapAt gives typed access to nested objects and falls back to a
 * shared empty map.
 */
package com.velvoro.camera.editor.master;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class JsonArrayWrapper implements List<java.lang.Object> {
    /**
     * Shared empty instance that lookups return when no array is found; since every mutator
     * throws, callers can't alter it.
     */
    static final JsonArrayWrapper EMPTY = new JsonArrayWrapper(Collections.emptyList());
    private List<java.lang.Object> list;

    public JsonArrayWrapper(List<java.lang.Object> items) {
        // Wraps the list rather than copying it, so later changes to the caller's list would show
        // through. JsonLoader keeps its list local, so its items stay fixed.
        list = Collections.unmodifiableList(items);
    }

    @Override
    public final boolean add(java.lang.Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, java.lang.Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(java.lang.Object element) {
        return list.contains(element);
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        return list.containsAll(collection);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size()-1, and getMapAt inherits
     * this.
     */
    @Override
    public final java.lang.Object get(int index) {
        return list.get(index);
    }

    @Override
    public final int indexOf(java.lang.Object element) {
        return list.indexOf(element);
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    /**
     * The iterator comes from the unmodifiable view, so its remove() throws.
     */
    @Override
    public final Iterator<java.lang.Object> iterator() {
        return list.iterator();
    }

    @Override
    public final int lastIndexOf(java.lang.Object element) {
        return list.lastIndexOf(element);
    }

    @Override
    public final ListIterator<java.lang.Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public final ListIterator<java.lang.Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public final java.lang.Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(java.lang.Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final java.lang.Object set(int index, java.lang.Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return list.size();
    }

    /**
     * The sub-list is taken from the unmodifiable view, so it is read-only as well.
     */
    @Override
    public final List<java.lang.Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public final java.lang.Object[] toArray() {
        return list.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        return list.toArray(array);
    }

    /**
     * Returns the item at index when it is a JsonMapWrapper and otherwise the shared empty map, so
     * a JSON number or string in that slot reads as an empty object; a bad index still throws.
     */
    public final JsonMapWrapper getMapAt(int index) {
        java.lang.Object item = get(index);
        if ((item instanceof JsonMapWrapper)) {
            return (JsonMapWrapper) item;
        }
        return JsonMapWrapper.EMPTY;
    }
}
