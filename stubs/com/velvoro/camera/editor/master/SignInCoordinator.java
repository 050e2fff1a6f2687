// Stand-in for play-services-base's sign-in coordinator (zace): hands a sign-in response to its callbacks.
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.zaj;

import java.util.Set;

public final class SignInCoordinator {
    final AuthCallbacks callbacks;
    private final Set<Scope> scopes;

    public SignInCoordinator(AuthCallbacks callbacks, Set<Scope> scopes) {
        this.callbacks = callbacks;
        this.scopes = scopes;
    }

    static void handleSignInResponse(SignInCoordinator coordinator, zaj response) {
        ConnectionResult result = response.getConnectionResult();
        if (result.isSuccess()) {
            ResolveAccountResponse account = response.zacw();
            ConnectionResult accountResult = account.getConnectionResult();
            if (accountResult.isSuccess()) {
                coordinator.callbacks.onAuthorized(account.getAccountAccessor(), coordinator.scopes);
            } else {
                coordinator.callbacks.onFailed(accountResult);
            }
        } else {
            coordinator.callbacks.onFailed(result);
        }
    }
}
