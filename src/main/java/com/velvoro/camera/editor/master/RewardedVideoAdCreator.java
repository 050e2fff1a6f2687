package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzwb;

/**
 * Handles creation of rewarded video ad-based products and provides them via Binder.
 */
public interface RewardedVideoAdCreator extends IInterface {
    /**
     * Returns the new ad as an unwrapped IBinder rather than a typed interface.
     */
    IBinder createRewardedVideoAd(IObjectWrapper context, zzwb request);
}
