/*
 * Runs a supplier once as is; only if that throws SecurityException does it run the supplier again
 * with the Binder calling identity cleared. The identity is restored in finally even when the
 * retry throws, and a second SecurityException propagates.
 */
package com.velvoro.camera.editor.master;

import android.os.Binder;

public final class IdentityFallbackRunner {
    public static <V> V runWithFallbackIdentity(Supplier<V> supplier) {
        try {
            return supplier.get();
        } catch (SecurityException unused) {
            // retry with this process's own identity instead of the caller's
            long clearCallingIdentity = Binder.clearCallingIdentity();
            try {
                V v = supplier.get();
                return v;
            } finally {
                Binder.restoreCallingIdentity(clearCallingIdentity);
            }
        }
    }
}
