/*
 * Content observer with a null handler, so onChange runs on whichever thread delivers the
 * notification; each call runs set(true) on the object returned by zzru.zzti(), whatever
 * selfChange is.
 */
package com.velvoro.camera.editor.master;

import android.database.ContentObserver;

import com.google.android.gms.internal.measurement.zzru;

public final class ConfigUpdateObserver extends ContentObserver {
    public ConfigUpdateObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean z) {
        zzru.zzti().set(true);
    }
}
