// Stand-in for play-services-base's GoogleApiManager: the handler thread and the client connections it keeps.
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiManager {
    final Handler handler;
    final Map<Api.AnyClientKey<?>, ClientConnection<?>> connections = new ConcurrentHashMap<>();

    public ApiManager(Looper looper) {
        handler = new Handler(looper);
    }

    /** One API client and the callbacks its connection reports to. */
    public abstract static class ClientConnection<O> {
        final Api.Client client;
        final ApiManager owner;

        protected ClientConnection(ApiManager owner, Api.Client client) {
            this.owner = owner;
            this.client = client;
        }

        public abstract void onConnectionFailed(ConnectionResult result);

        public abstract void onStart();

        public abstract void onStop();
    }

    /** A client being set up: it connects, with sign-in where the client requires it. */
    public abstract static class ClientSetup {
        final ApiManager owner;
        final Api.Client client;
        final Api.AnyClientKey<?> key;
        boolean connected;

        protected ClientSetup(ApiManager owner, Api.Client client, Api.AnyClientKey<?> key) {
            this.owner = owner;
            this.client = client;
            this.key = key;
        }

        public abstract void connectWithSignIn();
    }
}
