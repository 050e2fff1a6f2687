package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzbpu;

import java.security.GeneralSecurityException;

/**
 * P is the primitive type. getPrimitive accepts either a zzbpu or a MessageMarker.
 */
public interface KeyManager<P> {
    P getPrimitive(zzbpu zzbpu) throws GeneralSecurityException;

    zzbmv createKeyData(zzbpu zzbpu);

    P getPrimitive(MessageMarker keyMessage) throws GeneralSecurityException;

    String getKeyType();

    int getVersion();

    MessageMarker deriveKeyData(MessageMarker keyMessage);

	MessageMarker newKeyData(zzbpu zzbpu);
}
