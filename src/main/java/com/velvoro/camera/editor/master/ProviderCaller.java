/*
 * Wraps ContentResolver.call so a provider call yields its Bundle or null; call uses the
 * application context from AppContext, while callWithContext takes the caller's context.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * ContentProvider calls that answer null when the provider is missing or fails.
 */
public final class ProviderCaller {
    private ProviderCaller() {
    }

    public static Bundle call(Uri uri, String method, Bundle extras) {
        return callWithContext(AppContext.getContext(), uri, method, extras);
    }

    public static Bundle callWithContext(Context context, Uri uri, String method, Bundle extras) {
        try {
            return context.getContentResolver().call(uri, method, null, extras);
        } catch (RuntimeException e) {
            Logger2.log("ProviderCaller", method + " on " + uri + " failed: " + e);
            return null;
        }
    }
}
