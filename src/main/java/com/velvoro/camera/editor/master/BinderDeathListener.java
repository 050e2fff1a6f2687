/*
 * Lets a pending result stop watching a service binder. When the result finishes or the binder
 * dies, unlink removes this listener from the binder's death notifications. Weak references keep
 * the listener from holding the result or the binder alive.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;


import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;

final class BinderDeathListener implements IBinder.DeathRecipient,
        ResultFinishedListener {

    private final WeakReference<BasePendingResult<?>> resultRef;
    private final WeakReference<PendingResultOwner> clientRef = new WeakReference<PendingResultOwner>(
            /* referent= */ null);
    private final WeakReference<IBinder> binderRef;

    private BinderDeathListener(BasePendingResult<?> result,
            IBinder binder) {
        resultRef = new WeakReference<BasePendingResult<?>>(result);
        binderRef = new WeakReference<IBinder>(binder);
    }

    @Override
    public final void onFinished(BasePendingResult<?> result) {
        unlink();
    }

    @Override
    public final void binderDied() {
        unlink();
    }

    private final void unlink() {
        BasePendingResult<?> result = resultRef.get();
        PendingResultOwner client = clientRef.get();
        if (client != null && result != null) {
            result.zam()
                    .intValue();
        }
        IBinder binder = binderRef.get();
        if (binder != null) {
            // IBinder.unlinkToDeath throws NoSuchElementException when this recipient was never
            // linked, and that case is ignored. It arises for ready results in
            // PendingResultManager.releaseAll, which get a listener without a linkToDeath call.
            try {
                binder.unlinkToDeath(this, 0);
            } catch (NoSuchElementException unused) {
            }
        }
    }

    /* synthetic */ BinderDeathListener(BasePendingResult result,
            IBinder binder, byte unused) {
        this(result, binder);
    }
}
