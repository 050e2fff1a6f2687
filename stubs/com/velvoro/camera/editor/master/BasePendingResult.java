// Stand-in for play-services-base's BasePendingResult (a pending Google API result). The served class keeps
// its finish-listener hook and its transform flag package-private, so the app's result tracking uses this one.
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePendingResult<R extends Result> {
    /** True on a thread while it runs a result transform. */
    public static final ThreadLocal<Boolean> zadm = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    private final List<PendingResult.StatusListener> statusListeners = new ArrayList<>();
    private R result;
    private boolean canceled;
    private ResultFinishedListener finishListener;
    private ResultCallback<? super R> callback;

    protected abstract R createFailedResult(Status status);

    /** The id under which the owning client tracks this call, or null when it tracks none. */
    public abstract Integer zam();

    /** Sets the listener told when the result is set; null clears it. */
    public final synchronized void zaa(ResultFinishedListener listener) {
        finishListener = listener;
    }

    /** True once the call has finished, with a result or canceled. */
    public final synchronized boolean zat() {
        return result != null || canceled;
    }

    public final synchronized boolean isReady() {
        return result != null;
    }

    public final void cancel() {
        synchronized (this) {
            if (result != null || canceled) {
                return;
            }
            canceled = true;
        }
        setResult(createFailedResult(Status.RESULT_CANCELED));
    }

    public final void setResultCallback(ResultCallback<? super R> callback) {
        R ready;
        synchronized (this) {
            this.callback = callback;
            ready = result;
        }
        if (callback != null && ready != null) {
            callback.onResult(ready);
        }
    }

    public final void addStatusListener(PendingResult.StatusListener listener) {
        R ready;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                statusListeners.add(listener);
            }
        }
        if (ready != null) {
            listener.onComplete(ready.getStatus());
        }
    }

    /** Sets the result once and tells the listeners and the callback. */
    public final void setResult(R value) {
        ResultFinishedListener finished;
        ResultCallback<? super R> resultCallback;
        List<PendingResult.StatusListener> listeners;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = value;
            finished = finishListener;
            resultCallback = callback;
            listeners = new ArrayList<>(statusListeners);
            statusListeners.clear();
        }
        for (PendingResult.StatusListener listener : listeners) {
            listener.onComplete(value.getStatus());
        }
        if (finished != null) {
            finished.onFinished(this);
        }
        if (resultCallback != null) {
            resultCallback.onResult(value);
        }
    }
}
