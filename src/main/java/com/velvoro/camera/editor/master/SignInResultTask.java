/*
 * Finishes client setup from a ConnectionResult. On success it marks the setup connected, then
 * either starts sign-in or asks the client for its remote service with a null account and no
 * scopes. On failure, the result goes to the connection registered under the setup's key.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;

final class SignInResultTask implements Runnable {

    private final ApiManager.ClientSetup holder;
    private final ConnectionResult result;

    SignInResultTask(ApiManager.ClientSetup holder, ConnectionResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result.isSuccess()) {
            holder.connected = true;
            if (holder.client.requiresSignIn()) {
                holder.connectWithSignIn();
            } else {
                try {
                    holder.client.getRemoteService(null, Collections.<Scope>emptySet());
                } catch (SecurityException unused) {
                    holder.owner.connections.get(holder.key).onConnectionFailed(
                            new ConnectionResult(10));
                }
            }
        } else {
            holder.owner.connections.get(holder.key).onConnectionFailed(result);
        }
    }
}
