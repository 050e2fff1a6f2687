package com.velvoro.camera.editor.master;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. OmidServiceProxy fixes each method's transaction code, so both sides must
 * agree on it.
 */
public interface OmidService extends IInterface {

    void finishSession(ObjectWrapper objectWrapper) throws RemoteException;

    /**
     * The six arguments are written in declaration order.
     */
    ObjectWrapper createSession(String omidJsSessionService, ObjectWrapper objectWrapper, String omidPartnerPackageUrl, String omidPartnerVersion, String verificationParameter, String customReferenceData);

    String getVersion();

    boolean isActive(ObjectWrapper objectWrapper);

    void setView(ObjectWrapper objectWrapper) throws RemoteException;

    void startSession(ObjectWrapper objectWrapper, ObjectWrapper otherWrapper) throws RemoteException;
}
