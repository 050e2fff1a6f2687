/*
 * Server side of the measurement proxy binder: incoming transactions are decoded by code into
 * calls on the abstract AppMeasurementProxy methods that a subclass implements. The superclass is
 * built with the interface descriptor string. dispatchTransaction handles codes 1 through 18 and
 * returns false for any other code. Each case reads its arguments in the fixed order the caller
 * wrote them. It then writes the no-exception header before any result, because the reader on the
 * other side expects that header first.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzex;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;
import java.util.Map;

public abstract class AppMeasurementProxyStub extends zzex implements AppMeasurementProxy {
    public AppMeasurementProxyStub() {
        super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Arguments are read positionally, so swapping two readString calls would silently
        // exchange values such as origin and name without any error.
        switch (code) {
            case 1:
                performAction(zzey.zza(data, Bundle.CREATOR));
                // The exception header is always written before any result; for calls that return
                // nothing it is the whole reply.
                reply.writeNoException();
                break;
            case 2:
                Bundle response = performActionWithResponse(zzey.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                zzey.zzb(reply, response);
                break;
            case 3:
                logEvent(data.readString(), data.readString(), zzey.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 4:
                setUserProperty(data.readString(), data.readString(), IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case 5:
                // The third argument is the includeInternal boolean, decoded by the one-argument
                // zzey.zza.
                Map userProperties = getUserProperties(data.readString(), data.readString(), zzey.zza(data));
                reply.writeNoException();
                reply.writeMap(userProperties);
                break;
            case 6:
                int maxUserProperties = getMaxUserProperties(data.readString());
                reply.writeNoException();
                reply.writeInt(maxUserProperties);
                break;
            case 7:
                setConditionalUserProperty(zzey.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 8:
                clearConditionalUserProperty(data.readString(), data.readString(), zzey.zza(data, Bundle.CREATOR));
                reply.writeNoException();
                break;
            case 9:
                List conditionalUserProperties = getConditionalUserProperties(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeList(conditionalUserProperties);
                break;
            case 10:
                String appInstanceId = getAppInstanceId();
                reply.writeNoException();
                reply.writeString(appInstanceId);
                break;
            case 11:
                String gmpAppId = getGmpAppId();
                reply.writeNoException();
                reply.writeString(gmpAppId);
                break;
            case 12:
                long eventId = generateEventId();
                reply.writeNoException();
                reply.writeLong(eventId);
                break;
            case 13:
                beginAdUnitExposure(data.readString());
                reply.writeNoException();
                break;
            case 14:
                endAdUnitExposure(data.readString());
                reply.writeNoException();
                break;
            case 15:
                // Unlike case 4, the wrapped binder is read first here, before the two screen
                // strings.
                setCurrentScreen(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 16:
                String currentScreenName = getCurrentScreenName();
                reply.writeNoException();
                reply.writeString(currentScreenName);
                break;
            case 17:
                String currentScreenClass = getCurrentScreenClass();
                reply.writeNoException();
                reply.writeString(currentScreenClass);
                break;
            case 18:
                String appIdOrigin = getAppIdOrigin();
                reply.writeNoException();
                reply.writeString(appIdOrigin);
                break;
            // An unknown code returns false and leaves reply untouched.
            default:
                return false;
        }
        // Every handled case reaches this line through break, so true is returned only for codes 1
        // to 18.
        return true;
    }
}
