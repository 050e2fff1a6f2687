/*
 * Parses serialized keyset bytes into a zzbne and converts it with zzbju.zza, refusing any keyset
 * that holds secret key material.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbju;
import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzbne;
import com.google.android.gms.internal.ads.zzbrl;

import java.security.GeneralSecurityException;

public final class KeysetUtil {
    @Deprecated
    public static final zzbju parseKeyset(byte[] bArr) throws GeneralSecurityException {
        try {
            zzbne keyset = zzbne.zzm(bArr);
            for (zzbne.zzb key : keyset.zzaiv()) {
                // A single key with any of these three material types rejects the whole keyset;
                // only keys of other material types pass.
                if (key.zzaiz().zzaii() == zzbmv.zzb.UNKNOWN_KEYMATERIAL || key.zzaiz().zzaii() == zzbmv.zzb.SYMMETRIC || key.zzaiz().zzaii() == zzbmv.zzb.ASYMMETRIC_PRIVATE) {
                    throw new GeneralSecurityException("keyset contains secret key material");
                }
            }
            return zzbju.zza(keyset);
        } catch (zzbrl unused) {
            throw new GeneralSecurityException("invalid keyset");
        }
    }
}
