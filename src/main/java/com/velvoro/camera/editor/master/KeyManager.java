package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzbpu;

import java.security.GeneralSecurityException;

/**
 * P is the primitive type. getPrimitive accepts either a zzbpu or a KeyMessage.
 */
public interface KeyManager<P> {
    P getPrimitive(zzbpu zzbpu) throws GeneralSecurityException;

    zzbmv createKeyData(zzbpu zzbpu);

    P getPrimitive(KeyMessage keyMessage) throws GeneralSecurityException;

    String getKeyType();

    int getVersion();

    KeyMessage deriveKeyData(KeyMessage keyMessage);

	KeyMessage newKeyData(zzbpu zzbpu);
}
