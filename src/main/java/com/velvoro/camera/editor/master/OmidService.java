/*
 * Binder interface for OMID ad-measurement sessions: creating, starting and finishing a session,
 * attaching a view, and reporting the version and whether something is active.
 */
package com.velvoro.camera.editor.master;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface OmidService extends IInterface {

    void finishSession(IObjectWrapper objectWrapper) throws RemoteException;

    /**
     * Returns the session as a wrapped object; the four trailing strings travel in declaration
     * order.
     */
    IObjectWrapper createSession(String omidJsSessionService, IObjectWrapper objectWrapper, String omidPartnerPackageUrl, String omidPartnerVersion, String verificationParameter, String customReferenceData);

    String getVersion();

    boolean isActive(IObjectWrapper objectWrapper);

    void setView(IObjectWrapper objectWrapper) throws RemoteException;

    void startSession(IObjectWrapper objectWrapper, IObjectWrapper otherWrapper) throws RemoteException;
}
