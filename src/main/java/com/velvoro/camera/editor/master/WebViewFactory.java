/*
 * Builds an AdWebView by constructing a zzbia from every argument and passing it through
 * WebViewHelper.call.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzbbi;
import com.google.android.gms.internal.ads.zzbht;
import com.google.android.gms.internal.ads.zzbia;
import com.google.android.gms.internal.ads.zzcu;

import javax.annotation.ParametersAreNonnullByDefault;

@Internal
@ParametersAreNonnullByDefault
public final class WebViewFactory {
    public static AdWebView newAdWebView(Context context, zzbht zzbht, String str, boolean z, boolean z2,
            zzcu zzcu, zzbbi zzbbi, zzaba zzaba, AdLifecycleListener adLifecycleListener, AdConfig adConfig
            ) throws AdWebViewException {
        try {
            return WebViewHelper.call(new zzbia(context, zzbht, str, z, z2, zzcu, zzbbi, zzaba,
                    adLifecycleListener, adConfig));
        } catch (Throwable th) {
            AppGlobals.getErrorReporter().zza(th, "AdWebViewFactory.newAdWebView2");
            throw new AdWebViewException("Webview initialization failed.", th);
        }
    }
}
