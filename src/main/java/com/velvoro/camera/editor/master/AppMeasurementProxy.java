/*
 * Binder interface for a measurement proxy covering ad-unit exposure tracking, event logging, user
 * and conditional user properties, screen details and app identifiers. AppMeasurementProxyStub
 * decodes incoming transactions into calls on these methods, so each signature has to match the
 * argument order that stub reads from the parcel.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;
import java.util.Map;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AppMeasurementProxy extends IInterface {
    void beginAdUnitExposure(String adUnitId);

    void clearConditionalUserProperty(String name, String eventName, Bundle eventParams);

    void endAdUnitExposure(String adUnitId);

    long generateEventId();

    String getAppIdOrigin();

    String getAppInstanceId();

    List getConditionalUserProperties(String origin, String name);

    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    int getMaxUserProperties(String origin);

    Map getUserProperties(String origin, String name, boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    void performAction(Bundle params);

    Bundle performActionWithResponse(Bundle params);

    void setConditionalUserProperty(Bundle params);

    /**
     * value arrives as an IObjectWrapper built from a strong binder.
     */
    void setUserProperty(String origin, String name, IObjectWrapper value);

    /**
     * The target wrapper comes first and the two screen strings follow, which is the order the
     * stub reads them for this call.
     */
    void setCurrentScreen(IObjectWrapper target, String screenName, String screenClass);
}
