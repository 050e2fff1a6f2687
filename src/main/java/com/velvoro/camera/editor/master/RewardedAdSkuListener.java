package com.velvoro.camera.editor.master;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives a reward item together with its SKU.
 */
public interface RewardedAdSkuListener extends IInterface {
    /**
     * This call crosses a binder, so RemoteException surfaces if the remote process fails.
     */
    void sendSkuInfo(RewardItem2 rewardItem, String sku) throws RemoteException;
}
