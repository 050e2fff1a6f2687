// Stand-in for play-services-base's transform handler (zacm's handler): hands a transform's outcome on.
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * A runtime failure of the transform becomes an INTERNAL_ERROR status here; the play-services
 * handler logs that exception and rethrows it.
 */
final class TransformHandler extends Handler {
    private final TransformedResultImpl<?> owner;

    TransformHandler(Looper looper, TransformedResultImpl<?> owner) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The transformed pending result feeds the next result in the chain.
                PendingResult<?> pending = (PendingResult<?>) msg.obj;
                if (pending == null) {
                    owner.nextResult.updateStatus(new Status(CommonStatusCodes.ERROR, "Transform returned null"));
                } else {
                    pending.setResultCallback((ResultCallback) owner.nextResult);
                }
                break;
            case 1:
                RuntimeException e = (RuntimeException) msg.obj;
                owner.nextResult.updateStatus(new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e.getMessage())));
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
