/*
 * Computes an HMAC-SHA256 over the given parts, fed in array order as one running input under the
 * key. The result is the 32-byte digest.
 */
package com.velvoro.camera.editor.master;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA256 of the parts, in order, under the key. */
public final class SignCalculator {
    private SignCalculator() {
    }

    public static byte[] calculate(String[] parts, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (String part : parts) {
                mac.update(CryptoUtil.toBytes(part));
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked, so callers need no try block; a missing algorithm or a bad key
            // surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
