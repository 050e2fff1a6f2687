package com.velvoro.camera.editor.master;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class JsonArrayWrapper implements List<java.lang.Object> {
    static final JsonArrayWrapper EMPTY = new JsonArrayWrapper(Collections.emptyList());
    private List<java.lang.Object> list;

    public JsonArrayWrapper(List<java.lang.Object> paramList) {
        list = Collections.unmodifiableList(paramList);
    }

    @Override
    public final boolean add(java.lang.Object paramObject) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int paramInt, java.lang.Object paramObject) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<?> paramCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int paramInt, Collection<?> paramCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(java.lang.Object paramObject) {
        return list.contains(paramObject);
    }

    @Override
    public final boolean containsAll(Collection<?> paramCollection) {
        return list.containsAll(paramCollection);
    }

    @Override
    public final java.lang.Object get(int paramInt) {
        return list.get(paramInt);
    }

    @Override
    public final int indexOf(java.lang.Object paramObject) {
        return list.indexOf(paramObject);
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public final Iterator<java.lang.Object> iterator() {
        return list.iterator();
    }

    @Override
    public final int lastIndexOf(java.lang.Object paramObject) {
        return list.lastIndexOf(paramObject);
    }

    @Override
    public final ListIterator<java.lang.Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public final ListIterator<java.lang.Object> listIterator(int paramInt) {
        return list.listIterator(paramInt);
    }

    @Override
    public final java.lang.Object remove(int paramInt) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(java.lang.Object paramObject) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> paramCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> paramCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final java.lang.Object set(int paramInt, java.lang.Object paramObject) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final List<java.lang.Object> subList(int paramInt1, int paramInt2) {
        return list.subList(paramInt1, paramInt2);
    }

    @Override
    public final java.lang.Object[] toArray() {
        return list.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] paramArrayOfT) {
        return list.toArray(paramArrayOfT);
    }

    public final JsonMapWrapper getMapAt(int paramInt) {
        java.lang.Object localObject = get(paramInt);
        if ((localObject instanceof JsonMapWrapper)) {
            return (JsonMapWrapper) localObject;
        }
        return JsonMapWrapper.EMPTY;
    }
}
