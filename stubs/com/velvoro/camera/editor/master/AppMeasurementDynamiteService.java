// Stand-in for the measurement service AIDL interface IAppMeasurementDynamiteService of the measurement
// SDK (play-services-measurement, not served).
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.measurement.zzdy;

import java.util.Map;

/**
 * Every call returns void and may throw RemoteException, so values come back only through the
 * BundleReceiver passed to a call, never as a return value.
 */
public interface AppMeasurementDynamiteService extends IInterface {
    void initialize(IObjectWrapper objectWrapper, zzdy zzdy, long j) throws RemoteException;

    void logEvent(String str, String str2, Bundle bundle, boolean z, boolean z2, long j) throws RemoteException;

    void logEventWithCallback(String str, String str2, Bundle bundle, BundleReceiver bundleReceiver, long j) throws RemoteException;

    void setUserProperty(String str, String str2, IObjectWrapper objectWrapper, boolean z, long j) throws RemoteException;

    void getUserProperties(String str, String str2, boolean z, BundleReceiver bundleReceiver) throws RemoteException;

    void getMaxUserProperties(String str, BundleReceiver bundleReceiver) throws RemoteException;

    void setUserId(String str, long j) throws RemoteException;

    void setDefaultEventParameters(Bundle bundle, long j) throws RemoteException;

    void setConditionalUserProperty(String str, String str2, Bundle bundle) throws RemoteException;

    void getConditionalUserProperties(String str, String str2, BundleReceiver bundleReceiver) throws RemoteException;

    void setMeasurementEnabled(boolean z, long j) throws RemoteException;

    void setMinimumSessionDuration(long j) throws RemoteException;

    void setSessionTimeoutDuration(long j) throws RemoteException;

    void resetAnalyticsData(long j) throws RemoteException;

    void setCurrentScreen(IObjectWrapper objectWrapper, String str, String str2, long j) throws RemoteException;

    void getGmpAppId(BundleReceiver bundleReceiver) throws RemoteException;

    void getCachedAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException;

    void registerStringProvider(StringProvider stringProvider) throws RemoteException;

    void getAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException;

    void getCurrentScreenName(BundleReceiver bundleReceiver) throws RemoteException;

    void getCurrentScreenClass(BundleReceiver bundleReceiver) throws RemoteException;

    void generateEventId(BundleReceiver bundleReceiver) throws RemoteException;

    void beginAdUnitExposure(String str, long j) throws RemoteException;

    void endAdUnitExposure(String str, long j) throws RemoteException;

    void onActivityStarted(IObjectWrapper objectWrapper, long j) throws RemoteException;

    void onActivityStopped(IObjectWrapper objectWrapper, long j) throws RemoteException;

    void onActivitySaveInstanceState(IObjectWrapper objectWrapper, Bundle bundle, long j) throws RemoteException;

    void onActivityResumed(IObjectWrapper objectWrapper, long j) throws RemoteException;

    void onActivityPaused(IObjectWrapper objectWrapper, long j) throws RemoteException;

    void onActivityDestroyed(IObjectWrapper objectWrapper, long j) throws RemoteException;

    void performAction(IObjectWrapper objectWrapper, BundleReceiver bundleReceiver, long j) throws RemoteException;

    void retrieveAndUploadBatches(Bundle bundle, BundleReceiver bundleReceiver, long j) throws RemoteException;

    void logHealthData(int i, String str, IObjectWrapper objectWrapper, IObjectWrapper objectWrapper2, IObjectWrapper objectWrapper3) throws RemoteException;

    void setEventInterceptor(EventHandler eventHandler) throws RemoteException;

    void setInterceptor(EventHandler eventHandler) throws RemoteException;

    void unregisterInterceptor(EventHandler eventHandler) throws RemoteException;

    void setEventParameters(Map map) throws RemoteException;

    void setMaxBatchSize(BundleReceiver bundleReceiver, int i) throws RemoteException;
}
