/*
 * Decrypts a byte array bound to associated data, failing with GeneralSecurityException.
 */
package com.velvoro.camera.editor.master;

import java.security.GeneralSecurityException;

public interface ByteDecrypter {
    byte[] decrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}
