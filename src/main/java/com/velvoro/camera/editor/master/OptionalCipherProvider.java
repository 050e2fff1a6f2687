/*
 * Reports whether a ByteDecrypter can be supplied, and returns it.
 */
package com.velvoro.camera.editor.master;

public interface OptionalCipherProvider {
    boolean isAvailable();

    ByteDecrypter getCipher();
}
