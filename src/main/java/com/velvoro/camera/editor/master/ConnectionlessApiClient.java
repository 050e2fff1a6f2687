/*
 * Client wrapper for an ApiInstance that has no connection of its own. Enqueue and execute pass
 * each call straight to the instance, and the looper comes from the instance. The base class is
 * given a message text for the methods this client does not override.
 */
package com.velvoro.camera.editor.master;

import android.os.Looper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;

/**
 * A client that does not support connections; calls are forwarded to the
 * wrapped API instance.
 */
public final class ConnectionlessApiClient<O extends Api.ApiOptions>
        extends BaseApiClient {

    private final ApiInstance<O> api;

    public ConnectionlessApiClient(
            ApiInstance<O> api) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.api = api;
    }

    @Override
    public final <A extends Api.AnyClient, R extends Result,
            T extends ApiMethods.Call<R, A>> T enqueue(T task) {
        return api.enqueue(task);
    }

    @Override
    public final <A extends Api.AnyClient, T extends ApiMethods.Call<? extends Result, A>> T execute(
            T task) {
        return api.execute(task);
    }

    @Override
    public final Looper getLooper() {
        return api.looper;
    }

    /**
     * Pending results are not tracked here, so the add in TransformedResultImpl.then and the
     * removal in TransformTask have no effect with this client.
     */
    @Override
    public final void addPendingResult(TransformedResultImpl result) {}

    @Override
    public final void removePendingResult(TransformedResultImpl result) {}
}
