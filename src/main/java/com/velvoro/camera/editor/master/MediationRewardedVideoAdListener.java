/*
 * Declares the callbacks a mediated rewarded video ad reports across a binder. Every event except
 * onAdMetadata passes an IObjectWrapper for the ad. The two failure callbacks add an int error
 * code, and onRewardedVideoAdLoadedWith adds a zzawd. Each method may throw RemoteException
 * because the implementation can be a proxy to another process, and
 * MediationRewardedVideoAdListenerStub dispatches incoming transactions to these methods.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface MediationRewardedVideoAdListener extends IInterface {
    void onRewardedVideoAdLoadedWith(IObjectWrapper objectWrapper, zzawd rewardItem) throws RemoteException;

    void onAdMetadata(Bundle metaData) throws RemoteException;

    void onAdFailedToLoad(IObjectWrapper objectWrapper, int errorCode) throws RemoteException;

    void onAdFailedWithCode(IObjectWrapper objectWrapper, int errorCode) throws RemoteException;

    void onAdLoaded(IObjectWrapper objectWrapper) throws RemoteException;

    void onAdOpened(IObjectWrapper objectWrapper) throws RemoteException;

    void onAdClosed(IObjectWrapper objectWrapper) throws RemoteException;

    void onAdStarted(IObjectWrapper objectWrapper) throws RemoteException;

    void onVideoCompleted(IObjectWrapper objectWrapper) throws RemoteException;

    void onAdLeftApplication(IObjectWrapper objectWrapper) throws RemoteException;

    void onVideoEnded(IObjectWrapper objectWrapper) throws RemoteException;

    void onAdRewarded(IObjectWrapper objectWrapper) throws RemoteException;
}
