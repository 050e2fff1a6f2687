/*
 * Binder interface for registering an AppMeasurementProxy with a measurement manager.
 */
package com.velvoro.camera.editor.master;

import android.os.IInterface;
import android.os.RemoteException;

public interface MeasurementManager extends IInterface {
    void setAppMeasurementProxy(AppMeasurementProxy appMeasurementProxy) throws RemoteException;
}
