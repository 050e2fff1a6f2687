/*
 * Forwards session start and end broadcasts to the autopilot content provider, whose authority is
 * this package name plus a fixed suffix. registerSessionReceiver installs the receiver only when
 * the autopilot check passes and requires senders to hold the framework security permission. Each
 * delivered action becomes the matching manual-session call on the provider, while
 * enableManualSession and requestRemoteConfig call the same provider directly.
 */
package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * 接收 session 开始/结束广播，并转发给 Autopilot 的 Provider
 */
public final class SessionEventRelay {

    static void registerSessionReceiver(Context hostContext) {
        if (!isAutopilotAvailable(hostContext)) {
            return;
        }

        IntentFilter recvFilter = new IntentFilter();
        recvFilter.addAction("hs.app.session.SESSION_START");
        recvFilter.addAction("hs.app.session.SESSION_END");
        // Broadcasts from senders without the permission from SecurityPermissions are not
        // delivered; the null handler means onReceive runs on the main thread.
        hostContext.registerReceiver(sessionReceiver, recvFilter, SecurityPermissions.getSecurityPermission(hostContext), null);
    }

    /**
     * Any Error thrown by the check means autopilot is unavailable; exceptions are not caught and
     * reach the caller.
     */
    private static boolean isAutopilotAvailable(Context hostContext) {
        try {
            AutopilotChecker.verify(hostContext);
            return true;
        } catch (Error e) {
            return false;
        }
    }

    private static BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri autopilotUri = getAutopilotUri();

            // Intents without an action are ignored before the switch, which would otherwise fail
            // on null.
            if (intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                case "hs.app.session.SESSION_END":
                    ProviderCaller.callWithContext(context, autopilotUri, "CALL_MANUAL_SESSION_END", null);
                    break;
                case "hs.app.session.SESSION_START":
                    ProviderCaller.callWithContext(context, autopilotUri, "CALL_MANUAL_SESSION_START", null);
                    break;
            }
        }
    };

    private static Uri getAutopilotUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + ".net.vallara.autopilot.AutopilotProvider");
    }

    public static void enableManualSession() {
        ProviderCaller.callWithContext(AppContext.getContext().getApplicationContext(), getAutopilotUri(), "CALL_MANUAL_SESSION_ENABLE", null);
    }

    public static void requestRemoteConfig() {
        ProviderCaller.callWithContext(AppContext.getContext(), getAutopilotUri(), "CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK", null);
    }
}
