/*
 * Single-method value source; IdentityFallbackRunner may call get twice.
 */
package com.velvoro.camera.editor.master;

public interface Supplier<V> {
    V get();
}
