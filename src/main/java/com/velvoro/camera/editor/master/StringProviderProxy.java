/*
 * Client wrapper that binds an IBinder to the string-provider descriptor and adds no calls.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.zzq;

public final class StringProviderProxy extends zzq implements StringProvider {
    StringProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IStringProvider");
    }
}
