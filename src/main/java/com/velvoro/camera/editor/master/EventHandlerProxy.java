/*
 * Client wrapper that binds the given IBinder to the handler descriptor and declares no calls of
 * its own.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.zzq;

public final class EventHandlerProxy extends zzq implements EventHandler {
    EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }
}
