/*
 * Generic tree node holding a value and an ordered, package-private child list that callers add to
 * directly; a node without children counts as a leaf. Equality and hashing use only the value, so
 * two separate nodes with equal values are interchangeable as set or map keys.
 */
package com.velvoro.camera.editor.master;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ItemNode<T> implements Serializable {
    List<ItemNode<T>> children;
    T value;

    ItemNode(T value) {
        this.value = value;
        ensureChildren();
    }

    private void ensureChildren() {
        if (children == null) {
            this.children = new ArrayList();
        }
    }

    final void addChild(ItemNode<T> itemNode) {
        ensureChildren();
        children.add(itemNode);
    }

    final boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ItemNode<?> itemNode = (ItemNode<?>) o;
        // value must be non-null; otherwise equals and hashCode throw a NullPointerException.
        return value.equals(itemNode.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
