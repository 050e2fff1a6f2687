/*
 * API 11 configuration built on LegacyDownloadConfig. It adds WebView settings, view layer types,
 * a window flag, WebViewWrapper creation, query-name lookup and download request options to the
 * inherited behaviour, and each changing method reports success with true.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzayt;
import com.google.android.gms.internal.ads.zzbgh;
import com.google.android.gms.internal.ads.zzum;

import java.util.Set;

@TargetApi(11)
public class ApiLevel11Config extends LegacyDownloadConfig {
    @Override
    public boolean configureSettings(Context context, WebSettings webSettings) {
        super.configureSettings(context, webSettings);
        // The parent's settings are applied first. zzayt then runs through
        // WebViewHelper.callOnUiThread, and its Boolean result is unboxed and returned.
        return WebViewHelper.callOnUiThread(context, new zzayt(this, context, webSettings)).booleanValue();
    }

    @Override
    public final boolean enableHardwareLayer(View view) {
        // Selects a software layer; disableHardwareLayer puts the view back to LAYER_TYPE_NONE.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return true;
    }

    @Override
    public final boolean disableHardwareLayer(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return true;
    }

    @Override
    public final boolean enableWindowFlag(Window window) {
        // The mask and value are equal, so this sets that single bit and leaves every other window
        // flag as it was.
        window.setFlags(16777216, 16777216);
        return true;
    }

    @Override
    public zzbgh createWebView(AdWebView adWebView, zzum adParams, boolean flag) {
        return new WebViewWrapper(adWebView, adParams, flag);
    }

    @Override
    public final Set<String> getQueryParameters(Uri uri) {
        // getQueryParameterNames exists from API 11, which this class targets, and yields each
        // decoded name once.
        return uri.getQueryParameterNames();
    }

    @Override // com.velvoro.camera.editor.master.LegacyDownloadConfig
    public final boolean configureRequest(DownloadManager.Request request) {
        // The parent is not called, so LegacyDownloadConfig's setShowRunningNotification is not
        // applied on this path.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(1);
        return true;
    }
}
