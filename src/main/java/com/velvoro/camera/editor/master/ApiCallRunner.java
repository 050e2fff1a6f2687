/*
 * Adapts an operation that completes a TaskCompletionSource. Subclasses supply doRun, and execute
 * turns each exception that doRun throws into a failure on that source. A RemoteException,
 * including its DeadObjectException subclass, becomes an ApiException wrapping a Status, and a
 * RuntimeException is set as it is.
 */
package com.velvoro.camera.editor.master;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs an API call and reports a failure to its completion source.
 */
abstract class ApiCallRunner<T> extends FeatureGatedRequest {

    protected final TaskCompletionSource<T> completer;

    public ApiCallRunner(TaskCompletionSource<T> completer) {
        super(4);
        this.completer = completer;
    }

    @Override
    public void setFailure(Status status) {
        completer.setException(new ApiException(status));
    }

    @Override
    public void setException(RuntimeException runtimeException) {
        completer.setException(runtimeException);
    }

    @Override
    public final void execute(ApiManager.ClientConnection<?> client)
            throws DeadObjectException {
        // DeadObjectException extends RemoteException, so its catch must come first. It is
        // reported and then rethrown so the caller learns the connection is dead. Other remote
        // failures are only reported.
        try {
            doRun(client);
        } catch (DeadObjectException deadObjExc) {
            setFailure(ApiOperation.toStatus(deadObjExc));
            // We can't speak to the client anymore
            throw deadObjExc;
        } catch (RemoteException remoteExc) {
            setFailure(ApiOperation.toStatus(remoteExc));
        } catch (RuntimeException runtimeExc) {
            setException(runtimeExc);
        }
    }

    @Override
    public void setListener(ListenerRegistry listener, boolean register) {
        // Do nothing.
    }

    protected abstract void doRun(ApiManager.ClientConnection<?> client) throws RemoteException;
}
