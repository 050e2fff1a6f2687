/*
 * Content observer with no handler; each change notification calls zzsi.zztq(), ignoring the
 * selfChange argument.
 */
package com.velvoro.camera.editor.master;

import android.database.ContentObserver;

import com.google.android.gms.internal.measurement.zzsi;

public final class PhenotypeCacheObserver extends ContentObserver {
    public PhenotypeCacheObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean z) {
        zzsi.zztq();
    }
}
