/*
 * Client-side proxy that turns each measurement-service method into one call on the IBinder given
 * to the constructor, tagged with the service interface descriptor. Every method takes the parcel
 * from obtainAndWriteInterfaceToken, writes its arguments in declaration order, and passes the
 * parcel to the inherited zza with its own transaction code from 1 to 38, each used once. Strings,
 * longs, ints and the map go straight to Parcel, while bundles, wrappers, receivers, handlers and
 * booleans go through zzs helpers. The code and the write order together form the layout the
 * receiving side decodes, so renumbering a method or reordering its writes changes what that side
 * sees. No method returns a value; the get-style methods instead pass a BundleReceiver to the
 * remote side.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.internal.measurement.zzq;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.Map;

public final class AppMeasurementDynamiteServiceProxy extends zzq implements AppMeasurementDynamiteService {
    /**
     * Package-private, so only code in this package can wrap an IBinder with this proxy.
     */
    AppMeasurementDynamiteServiceProxy(IBinder iBinder) {
        // The descriptor must match the one the receiving side expects for this interface.
        super(iBinder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    /**
     * Code 1: the wrapper and the zzdy value go through zzs, followed by the long.
     */
    @Override
    public final void initialize(IObjectWrapper objectWrapper, zzdy zzdy, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzs.zza(obtainAndWriteInterfaceToken, zzdy);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(1, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 2: two strings, the bundle, two booleans and the long; Parcel.writeString accepts null
     * strings.
     */
    @Override
    public final void logEvent(String str, String str2, Bundle bundle, boolean z, boolean z2, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        zzs.writeBoolean(obtainAndWriteInterfaceToken, z);
        zzs.writeBoolean(obtainAndWriteInterfaceToken, z2);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(2, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 3: same start as code 2, but a BundleReceiver takes the place of the two booleans
     * before the long.
     */
    @Override
    public final void logEventWithCallback(String str, String str2, Bundle bundle, BundleReceiver bundleReceiver, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(3, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 4: two strings, the wrapped value, one boolean, then the long.
     */
    @Override
    public final void setUserProperty(String str, String str2, IObjectWrapper objectWrapper, boolean z, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzs.writeBoolean(obtainAndWriteInterfaceToken, z);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(4, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 5: two strings and a boolean, then the receiver last; no long is sent.
     */
    @Override
    public final void getUserProperties(String str, String str2, boolean z, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.writeBoolean(obtainAndWriteInterfaceToken, z);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(5, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 6: one string followed by the receiver.
     */
    @Override
    public final void getMaxUserProperties(String str, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(6, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 7: one string and one long, the same layout as codes 23 and 24.
     */
    @Override
    public final void setUserId(String str, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(7, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 8: the bundle through zzs, then the long.
     */
    @Override
    public final void setDefaultEventParameters(Bundle bundle, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(8, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 9: two strings then the bundle, with no long, unlike code 8.
     */
    @Override
    public final void setConditionalUserProperty(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        zza(9, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 10: two strings then the receiver, mirroring code 9 with a receiver in place of the
     * bundle.
     */
    @Override
    public final void getConditionalUserProperties(String str, String str2, BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(10, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 11: a boolean through zzs.writeBoolean, then the long.
     */
    @Override
    public final void setMeasurementEnabled(boolean z, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.writeBoolean(obtainAndWriteInterfaceToken, z);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(11, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 12: the long alone; codes 13 and 14 share this exact layout, so only the code tells
     * them apart.
     */
    @Override
    public final void setMinimumSessionDuration(long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(12, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 13: a single long, the same payload shape as code 12.
     */
    @Override
    public final void setSessionTimeoutDuration(long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(13, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 14: a single long, again the same shape as code 12.
     */
    @Override
    public final void resetAnalyticsData(long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(14, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 15: the wrapper first, then two strings and the long.
     */
    @Override
    public final void setCurrentScreen(IObjectWrapper objectWrapper, String str, String str2, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeString(str2);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(15, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 16: only the receiver; codes 17 and 19 to 22 send the same single-receiver payload.
     */
    @Override
    public final void getGmpAppId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(16, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 17: single-receiver payload, told apart from codes 16 and 19 to 22 only by its code.
     */
    @Override
    public final void getCachedAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(17, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 18: only the StringProvider, written through zzs.
     */
    @Override
    public final void registerStringProvider(StringProvider stringProvider) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, stringProvider);
        zza(18, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 19: single-receiver payload.
     */
    @Override
    public final void getAppInstanceId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(19, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 20: single-receiver payload.
     */
    @Override
    public final void getCurrentScreenName(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(20, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 21: single-receiver payload.
     */
    @Override
    public final void getCurrentScreenClass(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(21, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 22: single-receiver payload.
     */
    @Override
    public final void generateEventId(BundleReceiver bundleReceiver) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        zza(22, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 23: string then long; code 24 uses the identical layout.
     */
    @Override
    public final void beginAdUnitExposure(String str, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(23, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 24: string then long, matching code 23.
     */
    @Override
    public final void endAdUnitExposure(String str, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeString(str);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(24, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 25: wrapper then long; codes 26, 28, 29 and 30 send the same pair.
     */
    @Override
    public final void onActivityStarted(IObjectWrapper objectWrapper, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(25, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 26: wrapper then long.
     */
    @Override
    public final void onActivityStopped(IObjectWrapper objectWrapper, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(26, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 27: wrapper, bundle, then long, the only one of codes 25 to 30 that also carries a
     * bundle.
     */
    @Override
    public final void onActivitySaveInstanceState(IObjectWrapper objectWrapper, Bundle bundle, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(27, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 28: wrapper then long.
     */
    @Override
    public final void onActivityResumed(IObjectWrapper objectWrapper, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(28, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 29: wrapper then long.
     */
    @Override
    public final void onActivityPaused(IObjectWrapper objectWrapper, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(29, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 30: wrapper then long.
     */
    @Override
    public final void onActivityDestroyed(IObjectWrapper objectWrapper, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(30, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 31: wrapper, receiver, then long.
     */
    @Override
    public final void performAction(IObjectWrapper objectWrapper, BundleReceiver bundleReceiver, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(31, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 32: bundle, receiver, then long.
     */
    @Override
    public final void retrieveAndUploadBatches(Bundle bundle, BundleReceiver bundleReceiver, long j) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundle);
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        obtainAndWriteInterfaceToken.writeLong(j);
        zza(32, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 33: the int first, then the string and three wrappers, with no long.
     */
    @Override
    public final void logHealthData(int i, String str, IObjectWrapper objectWrapper, IObjectWrapper objectWrapper2, IObjectWrapper objectWrapper3) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeInt(i);
        obtainAndWriteInterfaceToken.writeString(str);
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper);
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper2);
        zzs.zza(obtainAndWriteInterfaceToken, objectWrapper3);
        zza(33, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 34: only the handler, written through zzs; codes 35 and 36 send the same payload.
     */
    @Override
    public final void setEventInterceptor(EventHandler eventHandler) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, eventHandler);
        zza(34, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 35: same single-handler payload as code 34.
     */
    @Override
    public final void setInterceptor(EventHandler eventHandler) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, eventHandler);
        zza(35, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 36: same single-handler payload as code 34.
     */
    @Override
    public final void unregisterInterceptor(EventHandler eventHandler) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, eventHandler);
        zza(36, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 37: Parcel.writeMap writes each key and value with writeValue and throws a
     * RuntimeException for a value type Parcel cannot write.
     */
    @Override
    public final void setEventParameters(Map map) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        obtainAndWriteInterfaceToken.writeMap(map);
        zza(37, obtainAndWriteInterfaceToken);
    }

    /**
     * Code 38: the receiver first, then the int.
     */
    @Override
    public final void setMaxBatchSize(BundleReceiver bundleReceiver, int i) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        zzs.zza(obtainAndWriteInterfaceToken, bundleReceiver);
        obtainAndWriteInterfaceToken.writeInt(i);
        zza(38, obtainAndWriteInterfaceToken);
    }
}
