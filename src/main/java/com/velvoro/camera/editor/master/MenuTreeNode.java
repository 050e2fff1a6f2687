/*
 * Generic tree node holding a value, an ordered child list and a back-reference to its parent,
 * which addChild sets so a visit can check the node above it. Equality and hashing use only the
 * value, which must be non-null or both methods throw.
 */
package com.velvoro.camera.editor.master;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MenuTreeNode<T> implements Serializable {
    List<MenuTreeNode<T>> children;
    MenuTreeNode parent;
    T value;

    MenuTreeNode(T value) {
        this.value = value;
        ensureChildren();
    }

    private void ensureChildren() {
        if (children == null) {
            this.children = new ArrayList();
        }
    }

    /**
     * Adding a node under a second parent overwrites its parent field, while it still stays in the
     * first parent's child list.
     */
    final void addChild(MenuTreeNode<T> menuTreeNode) {
        ensureChildren();
        children.add(menuTreeNode);
        menuTreeNode.parent = this;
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
        MenuTreeNode<?> menuTreeNode = (MenuTreeNode<?>) o;
        return value.equals(menuTreeNode.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
