package com.velvoro.camera.editor.master;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzbgh;
import com.google.android.gms.internal.ads.zzum;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for the Google Mobile Ads SDK's internal API-level helper (base of the
 * LegacyDownloadConfig / ApiLevelNConfig chain): the base answers for the oldest API level and does
 * nothing; subclasses override per level.
 */
public class DownloadConfigBase {
    public DownloadConfigBase(byte level) {
    }

    public int getFirstFlag() {
        return 0;
    }

    public int getSecondFlag() {
        return 1;
    }

    public boolean configureRequest(DownloadManager.Request request) {
        return false;
    }

    public boolean configureSettings(Context context, WebSettings webSettings) {
        return false;
    }

    public boolean enableHardwareLayer(View view) {
        return false;
    }

    public boolean disableHardwareLayer(View view) {
        return false;
    }

    public boolean enableWindowFlag(Window window) {
        return false;
    }

    public zzbgh createWebView(AdWebView adWebView, zzum adParams, boolean flag) {
        return null;
    }

    public Set<String> getQueryParameters(Uri uri) {
        return Collections.emptySet();
    }

    public String getFailingUrl(SslError sslError) {
        return sslError.getUrl();
    }

    public int getFeatureLevel() {
        return 0;
    }
}
