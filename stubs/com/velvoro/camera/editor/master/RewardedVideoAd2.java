// Stand-in for the AdMob SDK's IRewardedVideoAd binder interface (the app's RewardedVideoAd is the
// public-facing ad and has other signatures).
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzavh;

public interface RewardedVideoAd2 extends IInterface {
    void loadAd(zzavh adRequestParcel) throws RemoteException;

    void show() throws RemoteException;

    void setRewardedVideoAdListener(RewardedVideoAdListenerHolder rewardedVideoAdListener) throws RemoteException;

    boolean isLoaded();

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void destroy() throws RemoteException;

    void initialize(IObjectWrapper objectWrapper) throws RemoteException;

    void pause(IObjectWrapper objectWrapper) throws RemoteException;

    void resume(IObjectWrapper objectWrapper) throws RemoteException;

    String getMediationAdapterClassName();

    void setUserId(String userId) throws RemoteException;

    void setAdMetadataListener(AdMetadataHolder adMetadataListener) throws RemoteException;

    Bundle getAdMetadata();

    void setSkuListener(RewardedAdSkuListener skuListener) throws RemoteException;

    void setAppPackageName(String appPackageName) throws RemoteException;

    void setContext(IObjectWrapper context) throws RemoteException;

    void setCustomData(String customData) throws RemoteException;

    void setImmersiveMode(boolean immersive) throws RemoteException;
}
