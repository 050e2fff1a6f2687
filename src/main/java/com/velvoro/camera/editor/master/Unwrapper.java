/*
 * Turns wrapped bytes back into raw bytes, or throws GeneralSecurityException.
 */
package com.velvoro.camera.editor.master;

import java.security.GeneralSecurityException;

public interface Unwrapper {
	byte[] unwrap(byte[] data) throws GeneralSecurityException;
}
