/*
 * Process-wide singleton holding listener lists and receivers for screen on/off and connectivity
 * broadcasts. Screen listeners are added and removed inside tasks posted to the shared handler,
 * the same handler the screen receiver is registered with, so list changes and broadcast delivery
 * happen on one thread. The screen receiver is registered when the first listener arrives and
 * unregistered when the list becomes empty. The network list and receiver are package-visible and
 * filled by NetworkRegisterTask.
 */
package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class ScreenNetworkMonitor {
    private static ScreenNetworkMonitor instance;
    /**
     * Read and filled by NetworkRegisterTask, which registers connectivityReceiver when this list
     * is empty.
     */
    List<NetworkListener> networkListeners;
    BroadcastReceiver connectivityReceiver;
    private List<ScreenListener> screenListeners;
    private BroadcastReceiver screenReceiver;

    public interface NetworkListener {
        void onNetworkChanged();
    }

    public interface ScreenListener {
        void onScreenChanged();
    }

    private ScreenNetworkMonitor() {
        this.networkListeners = new ArrayList<>();
        this.screenListeners = new ArrayList<>();
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ScreenNetworkMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenNetworkMonitor();
        }
        return instance;
    }

    public final void addScreenListener(final ScreenListener listener) {
        AppGlobals2.getInstance().handler.post(new Runnable() {
            @Override public final void run() {
                // The receiver is registered with the first listener only.
                if (screenListeners.isEmpty()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.SCREEN_ON");
                    filter.addAction("android.intent.action.SCREEN_OFF");
                    screenReceiver = new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) || "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                                for (ScreenListener screenListener : screenListeners) {
                                    screenListener.onScreenChanged();
                                }
                            }
                        }
                    };
                    try {
                        // Passing the shared handler makes onReceive run on the same thread that
                        // changes screenListeners.
                        AdEnvironment.getContext().registerReceiver(screenReceiver, filter, null, AppGlobals2.getInstance().handler);
                    } catch (Throwable e) {
                        try {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable throwable) {
                        }
                    }
                }
                // Duplicates are skipped so a listener is not called twice per broadcast.
                if (!ScreenNetworkMonitor.this.screenListeners.contains(listener)) {
                    ScreenNetworkMonitor.this.screenListeners.add(listener);
                }
            }
        });
    }

    public final void removeScreenListener(final ScreenListener listener) {
        AppGlobals2.getInstance().handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (ScreenNetworkMonitor.this.screenListeners.contains(listener)) {
                    ScreenNetworkMonitor.this.screenListeners.remove(listener);
                }
                // This runs even when the listener was not in the list. If no receiver is
                // registered, unregisterReceiver throws IllegalArgumentException, and that is
                // logged here. A later add with an empty list creates and registers a fresh
                // receiver.
                if (ScreenNetworkMonitor.this.screenListeners.size() == 0) {
                    try {
                        AdEnvironment.getContext().unregisterReceiver(ScreenNetworkMonitor.this.screenReceiver);
                    } catch (Throwable e) {
                        try {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable unused) {
                        }
                    }
                }
            }
        });
    }
}
