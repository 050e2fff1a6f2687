/*
 * Carries a SignInCoordinator and a zaj response so that SignInCoordinator.handleSignInResponse
 * runs with both on whatever thread later runs this Runnable.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.signin.internal.zaj;

final class ResponseTask implements Runnable {

    private final SignInCoordinator owner;
    private final zaj response;

    ResponseTask(SignInCoordinator owner, zaj response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        SignInCoordinator.handleSignInResponse(owner, response);
    }
}
