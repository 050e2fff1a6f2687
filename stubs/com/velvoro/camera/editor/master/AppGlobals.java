// Stand-in for the AdMob SDK's static service locator: error reporting, ad URL matching and ad-id events.
// No ad measurement runs here, so ad-id events are off and no URL is taken for an ad URL.
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.Log;

public final class AppGlobals {
    private static final ErrorReporter errorReporter = new ErrorReporter();
    private static final UrlMatcher urlMatcher = new UrlMatcher();
    private static final AdIdProvider adIdProvider = new AdIdProvider();

    private AppGlobals() {
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public static UrlMatcher getUrlMatcher() {
        return urlMatcher;
    }

    public static AdIdProvider getAdIdProvider() {
        return adIdProvider;
    }

    public static final class ErrorReporter {
        /** Reports an exception caught in ads code (logged only). */
        public void zza(Throwable throwable, String tag) {
            Log.e("AdMob", tag, throwable);
        }

        public Context getApplicationContext() {
            return AppContext.getContext();
        }
    }

    public static final class UrlMatcher {
        /** Whether the URL is an ad click URL. */
        public boolean zzea(String url) {
            return false;
        }

        /** Whether the URL is an ad conversion URL. */
        public boolean zzeb(String url) {
            return false;
        }
    }

    public static final class AdIdProvider {
        /** Whether ad-id events are sent for this app. */
        public boolean zzv(Context context) {
            return false;
        }

        /** The current ad event id, or null. */
        public String zzz(Context context) {
            return null;
        }

        /** Reports a click with the event id (logged only). */
        public void zzf(Context context, String eventId) {
            Log.d("AdMob", "ad click event " + eventId);
        }

        /** Reports a conversion with the event id (logged only). */
        public void zzg(Context context, String eventId) {
            Log.d("AdMob", "ad conversion event " + eventId);
        }
    }
}
