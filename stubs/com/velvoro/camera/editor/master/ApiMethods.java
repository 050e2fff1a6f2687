// Stand-in for play-services-base's BaseImplementation: the API call type that API clients queue and run.
package com.velvoro.camera.editor.master;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ApiMethods {
    private ApiMethods() {
    }

    /** One API call: run against a connected client, its result set through the pending result. */
    public abstract static class Call<R extends Result, A extends Api.AnyClient> extends BasePendingResult<R> {
        private final Api.AnyClientKey<A> clientKey;

        protected Call(Api.AnyClientKey<A> clientKey) {
            this.clientKey = clientKey;
        }

        public abstract void run(A client) throws DeadObjectException;

        public final void setFailedResult(Status status) {
            setResult(createFailedResult(status));
        }

        public final Api.AnyClientKey<A> getClientKey() {
            return clientKey;
        }
    }
}
