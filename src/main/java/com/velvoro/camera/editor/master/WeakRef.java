package com.velvoro.camera.editor.master;

import java.lang.ref.WeakReference;

public class WeakRef<T> {
    public WeakReference<T> ref;

    public WeakRef(T paramT) {
        ref = new WeakReference(paramT);
    }

    public final void setRef(T paramT) {
        ref = new WeakReference(paramT);
    }

    public final boolean refersTo(Object paramObject) {
        T localObject = ref.get();
        return localObject != null && paramObject != null && localObject.equals(paramObject);
    }

    public final boolean isCleared() {
        return ref.get() == null;
    }
}
