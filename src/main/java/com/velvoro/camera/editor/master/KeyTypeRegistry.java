/*
 * Looks up a KeyManager by key type, primitive name and version.
 */
package com.velvoro.camera.editor.master;

import java.security.GeneralSecurityException;

public interface KeyTypeRegistry<P> {
    KeyManager<P> getKeyManager(String keyType, String primitiveName, int version) throws GeneralSecurityException;
}
