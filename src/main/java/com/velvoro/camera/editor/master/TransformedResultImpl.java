/*
 * Forms one link in a chain of results. then stores a transform and creates the next link, and
 * onResult decides what happens to an arriving result. A failed status passes down the chain
 * through each transform's onFailure. A success with a transform goes to a TransformTask on the
 * transform pool, and a success at the end of the chain goes to the callbacks set by andFinally.
 * Each link guards its state with its own syncToken lock.
 */
package com.velvoro.camera.editor.master;

import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.TransformedResult;

import java.lang.ref.WeakReference;

import javax.annotation.concurrent.GuardedBy;

/**
 * Implementation of Result which can transform the result of another API object.
 */
public final class TransformedResultImpl<R extends Result>
        extends TransformedResult<R> implements ResultCallback<R> {

    ResultTransform<? super R, ? extends Result> transform;
    TransformedResultImpl<? extends Result> nextResult;
    /**
     * andFinally writes this field without taking syncToken; volatile makes that write visible to
     * threads that later read it under the lock.
     */
    volatile ResultCallbacks<? super R> resultCallback;
    PendingResult<R> result;
    Object syncToken;
    Status status;
    WeakReference<BaseApiClient> apiClientRef;
    TransformHandler handler;
    boolean finished;

    public TransformedResultImpl(WeakReference<BaseApiClient> apiClientRef) {
        this.apiClientRef = apiClientRef;
        syncToken = new Object();
        BaseApiClient apiClient = apiClientRef.get();
        // Transform outcomes are handed on on the client's looper, or on the main one once it is gone.
        handler = new TransformHandler(apiClient != null ? apiClient.getLooper() : Looper.getMainLooper(), this);
    }

    /**
     * Sets the transform and returns the next result in the chain, which gets its outcome. The
     * client tracks this result until the transform has run (TransformTask removes it).
     */
    @Override
    public final <S extends Result> TransformedResult<S> then(ResultTransform<? super R, ? extends S> transform) {
        TransformedResultImpl<S> next = new TransformedResultImpl<>(apiClientRef);
        synchronized (syncToken) {
            this.transform = transform;
            nextResult = next;
            BaseApiClient apiClient = apiClientRef.get();
            if (apiClient != null) {
                apiClient.addPendingResult(this);
            }
        }
        return next;
    }

    @Override
    public final void andFinally(ResultCallbacks<? super R> callbacks) {
        resultCallback = callbacks;
    }

    @Override
    public final void onResult(R result) {
        synchronized (syncToken) {
            // Failure is checked first, so a failed result never reaches the transform or the
            // success callback and is released at once.
            if (!result.getStatus().isSuccess()) {
                updateStatus(result.getStatus());
                releaseResult(result);

            } else if (transform != null) {
                // The transform runs off this thread, its outcome is sent to this object's
                // handler, and TransformTask releases the input result.
                TransformExecutors.getExecutor()
                        .submit(new TransformTask(this, result));

            } else if (canDeliver()) {
                ResultCallbacks<? super R> callback = resultCallback;
                callback.onSuccess(result);
            }
        }
    }

    /**
     * Records {@code status} and reports it as a failure.
     *
     * @param status Status to be reported.
     */
    final void updateStatus(Status status) {
        synchronized (syncToken) {
            this.status = status;
            notifyFailure(this.status);
        }
    }

    /**
     * Walks the chain. Take A then t1 giving B, and B then t2 giving C. A failure s at A becomes
     * s1 = t1.onFailure(s), which is set on B, then s2 = t2.onFailure(s1), which is set on C. C
     * has no transform, so it hands s2 to its callbacks if canDeliver allows. Each link's lock is
     * held while the next one's lock is taken.
     */
    final void notifyFailure(Status status) {
        synchronized (syncToken) {
            if (transform != null) {
                status = Preconditions.checkNotNull(transform.onFailure(status),
                        "onFailure must not return null");
                nextResult.updateStatus(status);
            } else if (canDeliver()) {
                ResultCallbacks<? super R> callback = resultCallback;
                callback.onFailure(status);
            }
        }
    }

    /**
     * Delivery needs both a callback from andFinally and a client that has not been garbage
     * collected; otherwise the outcome is dropped without notice.
     */
    @GuardedBy("mSyncToken")
    private final boolean canDeliver() {
        BaseApiClient apiClient = apiClientRef.get();

        return resultCallback != null
                && (apiClient != null);
    }

    /**
     * Only Releasable results are released. A RuntimeException from release is logged as a warning
     * instead of thrown, so callers in finally blocks still run to the end.
     */
    static void releaseResult(Result result) {
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException e) {
                Log.w("TransformedResultImpl",
                        "Unable to release ".concat(String.valueOf(result)), e);
            }
        }
    }
}
