/*
 * Encrypts a byte array together with associated data; failures throw GeneralSecurityException.
 */
package com.velvoro.camera.editor.master;

import java.security.GeneralSecurityException;

public interface ByteEncrypter {
    byte[] encrypt(byte[] input, byte[] associatedData) throws GeneralSecurityException;
}
