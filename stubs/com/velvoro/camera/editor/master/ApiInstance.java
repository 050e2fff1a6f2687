// Stand-in for play-services-base's GoogleApi: one API's entry point, which runs calls on its client.
package com.velvoro.camera.editor.master;

import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;

public abstract class ApiInstance<O extends Api.ApiOptions> {
    final Looper looper;

    protected ApiInstance(Looper looper) {
        this.looper = looper;
    }

    public abstract <A extends Api.AnyClient, T extends ApiMethods.Call<? extends Result, A>> T enqueue(T task);

    public abstract <A extends Api.AnyClient, T extends ApiMethods.Call<? extends Result, A>> T execute(T task);
}
