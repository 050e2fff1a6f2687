package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzawd;

/**
 * This is a binder interface, so every call can throw RemoteException. Its transaction codes come
 * from the stub's dispatch, not from this declaration order.
 */
public interface MediationRewardedVideoAdListener extends IInterface {
    void onRewardedVideoAdLoadedWith(ObjectWrapper objectWrapper, zzawd rewardItem) throws RemoteException;

    void onAdMetadata(Bundle metaData) throws RemoteException;

    /**
     * Both failure callbacks carry an int error code; the stub delivers them on codes 2 and 9.
     */
    void onAdFailedToLoad(ObjectWrapper objectWrapper, int errorCode) throws RemoteException;

    void onAdFailedWithCode(ObjectWrapper objectWrapper, int errorCode) throws RemoteException;

    void onAdLoaded(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdOpened(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdClosed(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdStarted(ObjectWrapper objectWrapper) throws RemoteException;

    void onVideoCompleted(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdLeftApplication(ObjectWrapper objectWrapper) throws RemoteException;

    void onVideoEnded(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdRewarded(ObjectWrapper objectWrapper) throws RemoteException;
}
