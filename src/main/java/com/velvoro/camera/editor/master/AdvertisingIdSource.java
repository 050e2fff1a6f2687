/*
 * Contract for two future-returning calls: advertising ID info for a Context, and a future
 * wrapping a given string. AdvertisingIdProvider implements both.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.util.concurrent.ListenableFuture;

public interface AdvertisingIdSource {
    ListenableFuture<AdvertisingIdClient.Info> getAdvertisingInfo(Context context);

    ListenableFuture<String> immediateValue(String value);
}
