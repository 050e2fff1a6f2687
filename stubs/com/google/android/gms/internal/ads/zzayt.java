// Stand-in for the AdMob SDK's web settings task (API 11 and up): turns on the storage an ad page uses.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebSettings;

import com.velvoro.camera.editor.master.ApiLevel11Config;

import java.util.concurrent.Callable;

public final class zzayt implements Callable<Boolean> {
    private final WebSettings webSettings;

    public zzayt(ApiLevel11Config config, Context context, WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    @Override
    public Boolean call() {
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        return Boolean.TRUE;
    }
}
