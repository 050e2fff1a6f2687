/*
 * Contract for an object tied to a View that filters URL arrays, loads URLs, sends events with
 * string maps, toggles recording and exposes a zzawo config.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

import com.google.android.gms.internal.ads.zzawo;

import java.util.Map;

public interface WebViewBridge {
    void attachView(View view);

    String[] filterUrls(String[] urls);

    zzawo getConfig();

    boolean isReady();

    void loadUrl(String url);

    void sendEvent(String str, Map<String, String> map, int i);

    void startRecording();

    void stopRecording();
}
