/*
 * Receives the outcome of an authorization: either an account accessor with a set of scopes, or a
 * ConnectionResult for the failure.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface AuthCallbacks {

    void onAuthorized(IAccountAccessor info, Set<Scope> accountAndGrantedScopes);

    void onFailed(ConnectionResult reason);
}
