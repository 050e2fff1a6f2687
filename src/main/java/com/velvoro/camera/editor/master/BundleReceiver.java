/*
 * Binder callback interface that delivers one Bundle; BundleReceiverStub routes transaction code 1
 * to it.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleReceiver extends IInterface {
    void onBundleReceived(Bundle bundle) throws RemoteException;
}
