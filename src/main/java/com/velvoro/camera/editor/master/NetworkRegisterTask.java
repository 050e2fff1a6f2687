/*
 * Runnable that adds a connectivity listener to ScreenNetworkMonitor. When the listener list is
 * empty, it first creates and registers a CONNECTIVITY_CHANGE receiver. That receiver passes each
 * broadcast on to every listener in the monitor's list. Registration uses the shared handler, so
 * onReceive runs on that handler's thread. A registration failure is logged to the crash reporter,
 * and the listener is still added.
 */
package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class NetworkRegisterTask implements Runnable {
    final ScreenNetworkMonitor monitor;
    final ScreenNetworkMonitor.NetworkListener networkListener;

    public NetworkRegisterTask(ScreenNetworkMonitor monitor, ScreenNetworkMonitor.NetworkListener networkListener) {
        this.monitor = monitor;
        this.networkListener = networkListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only the run that finds the list empty creates a receiver; later listeners share it.
        if (monitor.networkListeners.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            monitor.connectivityReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        for (ScreenNetworkMonitor.NetworkListener networkListener : monitor.networkListeners) {
                            networkListener.onNetworkChanged();
                        }
                    }
                }
            };
            try {
                AdEnvironment.getContext().registerReceiver(monitor.connectivityReceiver, filter, null, AppGlobals2.getInstance().handler);
            } catch (Throwable throwable) {
                try { CrashReporter.getInstance().logException(throwable); } catch (Throwable t) {}
            }
        }
        // Duplicates are skipped so one listener is not called twice per broadcast.
        if (!monitor.networkListeners.contains(networkListener)) {
            monitor.networkListeners.add(networkListener);
        }
    }
}
