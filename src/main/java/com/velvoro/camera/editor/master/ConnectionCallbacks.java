/*
 * Receives connection events: connected with a Bundle payload, suspended with a cause and a retry
 * flag, or failed with a ConnectionResult.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {

    void onConnected(Bundle payload);

    void onConnectionSuspended(int cause, boolean retry);

    void onConnectionFailed(ConnectionResult result);
}
