// Stand-in for Google Play's In-app Billing v3 service interface (the AIDL that the Play Store app
// binds). It always answers "unpaid": no buy intent, response code 3 (billing unavailable).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                     String newSku, String type, String developerPayload)
            throws RemoteException;

    final class Stub {
        private Stub() {
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Unpaid();
        }
    }

    /** Every request is refused with response code 3 and carries no BUY_INTENT. */
    final class Unpaid implements IInAppBillingService {
        private static Bundle refuse() {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            return refuse();
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                                String newSku, String type, String developerPayload) {
            return refuse();
        }
    }
}
