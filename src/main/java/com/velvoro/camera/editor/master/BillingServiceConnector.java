/*
 * Binds a service from the intent through the application context and hands its binder to a
 * ConnectionListener once it connects. If the bind is refused or throws SecurityException,
 * onServiceUnavailable is called at once instead. The one ServiceConnection is kept in a field so
 * disconnect can unbind it; a failed bind clears the field, so a later disconnect does nothing.
 */
package com.velvoro.camera.editor.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the billing service for one purchase flow and reports the binder, or that the service
 * cannot be bound.
 */
public final class BillingServiceConnector {

    public interface ConnectionListener {
        void onServiceConnected(IBinder binder);

        void onServiceUnavailable();
    }

    private ServiceConnection connection;

    public void connect(Intent serviceIntent, ConnectionListener listener) {
        Context context = AppContext.getContext();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                listener.onServiceConnected(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            // BIND_AUTO_CREATE starts the service if it is not already running; a false return and
            // a SecurityException both count as unavailable.
            bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            connection = null;
            listener.onServiceUnavailable();
        }
    }

    public void disconnect() {
        if (connection != null) {
            AppContext.getContext().unbindService(connection);
            connection = null;
        }
    }
}
