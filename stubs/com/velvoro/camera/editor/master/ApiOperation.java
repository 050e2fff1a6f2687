// Stand-in for play-services-base's queued API operation (zab): a call waiting for a connected client.
package com.velvoro.camera.editor.master;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public abstract class ApiOperation {
    public final int priority;

    public ApiOperation(int priority) {
        this.priority = priority;
    }

    public abstract void setFailure(Status status);

    public abstract void setException(RuntimeException e);

    public abstract void execute(ApiManager.ClientConnection<?> client) throws DeadObjectException;

    public abstract void setListener(ListenerRegistry registry, boolean register);

    /** A failed status naming the remote exception. */
    static Status toStatus(RemoteException e) {
        return new Status(CommonStatusCodes.INTERNAL_ERROR, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
