/*
 * Holds an object weakly so it can be garbage-collected, with checks for identity and clearing.
 */
package com.velvoro.camera.editor.master;

import java.lang.ref.WeakReference;

public class WeakRef<T> {
    public WeakReference<T> ref;

    public WeakRef(T referent) {
        ref = new WeakReference(referent);
    }

    public final void setRef(T referent) {
        ref = new WeakReference(referent);
    }

    /**
     * Returns false when the referent is gone or other is null; otherwise it uses equals.
     */
    public final boolean refersTo(Object other) {
        T referent = ref.get();
        return referent != null && other != null && referent.equals(other);
    }

    public final boolean isCleared() {
        return ref.get() == null;
    }
}
