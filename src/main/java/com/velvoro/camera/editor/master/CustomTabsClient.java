/*
 * Binds to a Custom Tabs service and wraps a connected service binder to warm it up and open
 * sessions. bindCustomTabsService starts the binding, while the package-private constructor takes
 * the binder and component name. warmup and newSession call the remote service, turning a
 * RemoteException into false or null. Sessions are opened with a callback stub whose methods do
 * nothing, because no callback is supplied.
 */
package com.velvoro.camera.editor.master;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.net.Uri;
import android.text.TextUtils;

import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

public class CustomTabsClient {
    private final ICustomTabsService service;
    private final ComponentName componentName;

    CustomTabsClient(ICustomTabsService customTabsServiceBinder, ComponentName componentName) {
        this.service = customTabsServiceBinder;
        this.componentName = componentName;
    }

    /**
     * An empty or null package leaves the intent implicit, so any app offering the action may
     * match; otherwise the bind targets that package. Returns bindService's result, true when the
     * bind was started.
     */
    public static boolean bindCustomTabsService(Context context, String str, CustomTabsServiceConnection customTabsServiceConnection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (!TextUtils.isEmpty(str)) {
            intent.setPackage(str);
        }
        return context.bindService(intent, customTabsServiceConnection, 33);
    }

    public final boolean warmup() {
        try {
            // 0L is passed as the warmup flags; a remote failure reads as false, the same as a
            // refusal.
            return this.service.warmup(0L);
        } catch (RemoteException e) {
            return false;
        }
    }

    public final CustomTabsSession newSession() {
        // No callback is supplied, so session events are ignored
        final CustomTabsCallback callback = null;
        // Each method on this stub returns at once because callback is null, so the empty
        // Runnables below are never posted.
        ICustomTabsCallback.Stub customTabsSession = new ICustomTabsCallback.Stub() {
            // Main-looper handler, so anything posted would run on the UI thread.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public final void onMessageChannelReady(final Bundle bundle) {
                if (callback == null) {
                    return;
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }

            @Override
            public final void onNavigationEvent(final int i, final Bundle bundle) {
                if (callback == null) {
                    return;
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }

            @Override
            public final void extraCallback(final String str, final Bundle bundle) {
                if (callback == null) {
                    return;
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }

            @Override
            public final void onPostMessage(final String str, final Bundle bundle) {
                if (callback == null) {
                    return;
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }

            @Override
            public final void onRelationshipValidationResult(final int i, Uri uri, final boolean z, final Bundle bundle) {
                if (callback == null) {
                    return;
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                    }
                });
            }
        };
        try {
            // null means either that the service refused the session or that the call failed, so
            // callers must check for it.
            if (!this.service.newSession(customTabsSession)) {
                return null;
            }
            // The same stub passed to newSession goes into the session along with the service and
            // component name.
            return new CustomTabsSession(this.service, customTabsSession, this.componentName);
        } catch (RemoteException e) {
            return null;
        }
    }
}
