// Stand-in for the AdMob SDK's ad web view builder task: makes a plain ad web view for the given context.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.velvoro.camera.editor.master.AdConfig;
import com.velvoro.camera.editor.master.AdLifecycleListener;
import com.velvoro.camera.editor.master.AdWebView;

import java.util.concurrent.Callable;

public final class zzbia implements Callable<AdWebView> {
    private final Context context;

    public zzbia(Context context, zzbht adSize, String url, boolean forceHardwareAcceleration, boolean isVideo,
            zzcu clickSignals, zzbbi versionInfo, zzaba tracker, AdLifecycleListener lifecycleListener,
            AdConfig adConfig) {
        this.context = context;
    }

    @Override
    public AdWebView call() {
        return new AdWebView(context);
    }
}
