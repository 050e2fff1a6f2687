/*
 * Runnable that, whenever it runs, reports a fixed failure to the sign-in coordinator's callbacks
 * as a ConnectionResult built from code 4.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailureNotifier implements Runnable {

    private final SignInCoordinator owner;

    ConnectionFailureNotifier(SignInCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onFailed(new ConnectionResult(4));
    }
}
