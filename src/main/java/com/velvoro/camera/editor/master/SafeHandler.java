/*
 * Handler on a given Looper that treats failures in two ways. An Exception from handleMessage is
 * reported with a fixed label and swallowed, while anything thrown during dispatch is passed with
 * the application context to zzayh.zza and then rethrown.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzayh;

@Internal
public final class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        try {
            // Handler.dispatchMessage calls handleMessage for messages without a callback, so an
            // Exception caught here never reaches dispatchMessage's catch.
            super.handleMessage(msg);
        } catch (Exception e) {
            AppGlobals.getErrorReporter().zza(e, "AdMobHandler.handleMessage");
        }
    }

    @Override // android.os.Handler
    public final void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable th) {
            AppGlobals.getUrlMatcher();
            zzayh.zza(AppGlobals.getErrorReporter().getApplicationContext(), th);
            // Rethrowing the caught Throwable compiles without a throws clause because
            // super.dispatchMessage declares no checked exceptions, so only unchecked ones can
            // land here.
            throw th;
        }
    }
}
