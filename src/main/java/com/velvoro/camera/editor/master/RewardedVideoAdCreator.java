package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Handles creation of rewarded video ad-based products and provides them via Binder.
 */
public interface RewardedVideoAdCreator extends IInterface {
    /**
     * Returns the new ad as an unwrapped IBinder rather than a typed interface.
     */
    IBinder createRewardedVideoAd(ObjectWrapper context, AdRequestParcel request);
}
