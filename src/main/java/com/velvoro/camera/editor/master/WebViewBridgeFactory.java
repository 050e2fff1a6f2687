/*
 * Factory contract that builds a WebViewBridge for a Context from zzbbi and zzasm arguments.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import com.google.android.gms.internal.ads.zzasm;
import com.google.android.gms.internal.ads.zzbbi;

public interface WebViewBridgeFactory {
    WebViewBridge createBridge(Context context, zzbbi adInfo, zzasm adParams);
}
