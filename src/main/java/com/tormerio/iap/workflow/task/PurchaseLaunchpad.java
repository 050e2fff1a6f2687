/*
 * Runs one in-app purchase as an untitled activity with no transition animation: launch stores the
 * caller's callback and a main-looper handler in static fields, arms the in-progress flag, and
 * starts the activity with the purchase details as extras. onCreate binds the billing service,
 * then on a shared background HandlerThread asks it for a buy intent and starts that intent for
 * result. onActivityResult turns the returned extras into a PurchaseResult or an error code. Every
 * outcome goes through a compareAndSet on purchaseInProgress, so only the first one disconnects
 * the service, reaches the callback through the main looper and finishes the activity; later
 * outcomes are dropped.
 */
package com.tormerio.iap.workflow.task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Window;

import com.android.vending.billing.IInAppBillingService;
import com.velvoro.camera.editor.master.AppContext;
import com.velvoro.camera.editor.master.BillingServiceConnector;
import com.velvoro.camera.editor.master.IabUtils;
import com.velvoro.camera.editor.master.Logger2;
import com.velvoro.camera.editor.master.PurchaseInfo;
import com.velvoro.camera.editor.master.PurchaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PurchaseLaunchpad extends Activity {

    /**
     * Gets at most one of its two methods for each armed launch, always delivered through the
     * main-looper handler, either directly or by a post.
     */
    public interface PurchaseCallback {
        void onPurchaseSucceeded(PurchaseResult result);

        void onPurchaseFailed(String sku, int responseCode, String reason);
    }

    /**
     * Starts the purchase flow for sku (oldSkus may be null). Arms the once-only guard; the
     * callback hears the one outcome on the main thread.
     */
    public static void launch(Context context, String sku, String itemType, ArrayList<String> oldSkus,
                              String developerPayload, PurchaseCallback purchaseCallback) {
        // These are statics, so a second launch before the first one ends replaces the callback
        // and re-arms the flag; only the newest callback is kept.
        callback = purchaseCallback;
        callbackHandler = new Handler(Looper.getMainLooper());
        purchaseInProgress.set(true);
        Intent intent = new Intent(context, PurchaseLaunchpad.class).putExtra("sku", sku)
                .putExtra("itemType", itemType).putStringArrayListExtra("oldSkus", oldSkus)
                .putExtra("developerPayload", developerPayload);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
        // the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Set true by launch and cleared by the first finishWithError or success branch to win
     * compareAndSet; that winner alone reports and finishes.
     */
    private static AtomicBoolean purchaseInProgress = new AtomicBoolean(false);

    /**
     * Shared by all instances and created lazily in onCreate, only when it is null or has stopped
     * running.
     */
    private static HandlerThread purchaseThread;

    /**
     * Bound to purchaseThread's looper so the buy-intent calls to the service run off the main
     * thread.
     */
    Handler purchaseHandler;
    private static Handler callbackHandler;
    static PurchaseCallback callback;

    private BillingServiceConnector billingHelper;

    String sku;
    String itemType;
    List<String> oldSkus;
    String developerPayload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);

        if (null == purchaseThread || !purchaseThread.isAlive()) {
            purchaseThread = new HandlerThread("GooglePurchaseThread");
            purchaseThread.start();
        }
        // getLooper is called only after start, which the check above guarantees for a new thread.
        purchaseHandler = new Handler(purchaseThread.getLooper());
        billingHelper = new BillingServiceConnector();
        Intent intent = getIntent();
        sku = intent.getStringExtra("sku");
        itemType = intent.getStringExtra("itemType");
        oldSkus = intent.getStringArrayListExtra("oldSkus");
        developerPayload = intent.getStringExtra("developerPayload");
        Logger2.log("LibIAP", "Purchasing sku:" + sku + " itemType:" + itemType + " oldSkus:" + oldSkus + " developerPayload:"+developerPayload);
        // connect reports back once through either onServiceConnected or onServiceUnavailable;
        // only the connected path posts its work to purchaseHandler.
        billingHelper.connect(IabUtils.getServiceIntent(), new BillingServiceConnector.ConnectionListener() {
            @Override
            public final void onServiceConnected(final IBinder binder) {
               purchaseHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       // Wraps the raw binder in the AIDL proxy so its methods can be called on
                       // this thread.
                       IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                       PendingIntent pendingIntent = null;
                       Bundle buyIntentBundle;
                       try {
                           Logger2.log("LibIAP", "Constructing buy intent for " + sku +
                                   ", item type: " + itemType);
                           // A null or empty oldSkus uses getBuyIntent with API version 3; a
                           // non-empty list uses getBuyIntentToReplaceSkus with API version 5 and
                           // the SKUs being replaced.
                           if (oldSkus == null || oldSkus.isEmpty()) {
                               buyIntentBundle = service.getBuyIntent(
                                       3, AppContext.getContext().getPackageName(),
                                       sku, itemType, developerPayload);
                               Logger2.log("LibIAP","buyIntentBundle:"+buyIntentBundle.toString());
                           } else {
                               // Purchasing a new SKU while owning one or more other SKU's
                               buyIntentBundle = service.getBuyIntentToReplaceSkus(
                                       5, AppContext.getContext().getPackageName(), oldSkus, sku,
                                       itemType, developerPayload);
                               Logger2.log("LibIAP","buyIntentBundle:"+buyIntentBundle.toString());
                           }
                           // Any non-zero response code ends the flow here with that same code;
                           // only 0 goes on to read the BUY_INTENT extra.
                           int response = IabUtils.getResponseCodeFromBundle(buyIntentBundle);
                           if (response != 0) {
                               Logger2.log("LibIAP", "Unable to buy item, Error response: "
                                       + IabUtils.getResponseDesc(response));
                               finishWithError(sku, response, "Unable to buy item:" + IabUtils.getResponseDesc(response));
                               return;
                           }

                           pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                           if (pendingIntent != null) {
                               Logger2.log("LibIAP", "Launching buy intent for " + sku
                                       );
                               // The result comes back later in onActivityResult under request
                               // code 10001, not in this runnable, so nothing is reported from
                               // here on success.
                               startIntentSenderForResult(pendingIntent.getIntentSender(),
                                       10001, new Intent(), 0, 0, 0);
                           } else {
                               Logger2.log("LibIAP", "pendingIntent is null for sku " + sku);
                               finishWithError(sku, -1004, "pendingIntent is null.");
                           }

                       } catch (IntentSender.SendIntentException e) {
                           Logger2.log("LibIAP",
                                   "SendIntentException while launching purchase flow for sku " + sku
                                   );
                           finishWithError(sku, -1004, "Failed to send intent.");
                       } catch (RemoteException e) {
                           Logger2.log("LibIAP",
                                   "RemoteException while launching purchase flow for sku " + sku
                                  );
                           finishWithError(sku, -1001, "Remote exception while starting purchase flow");
                       } catch (Exception e) {
                           // Catches anything else thrown above, such as a NullPointerException
                           // from toString if the service returns no bundle, and reports it as
                           // -1008.
                           Logger2.log("LibIAP",
                                   "Exception while launching purchase flow for sku " + sku
                                           +  " err:" + e.getMessage()
                           );
                           finishWithError(sku, -1008, "Exception while starting purchase flow");
                       }
                   }
               });
            }

            @Override
            public final void onServiceUnavailable() {
                // Not posted to purchaseHandler; finishWithError itself picks a direct call or a
                // post based on the current thread.
                finishWithError(sku, 2, "Billing Service Unavailable");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off the closing transition animation, as onCreate did for the opening one.
        overridePendingTransition(0, 0);
        Logger2.log("LibIAP", "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("LibIAP", "onActivityResult(" + requestCode + ","  + resultCode + "," + data);
        // Only 10001 comes from startIntentSenderForResult above; any other request code counts as
        // an error with -1002.
        if (requestCode != 10001) {
            finishWithError(sku, -1002, "requestCode not match");
            return;
        }
        if (data == null) {
            Logger2.log("LibIAP", "Null data in IAB activity result.");
            finishWithError(sku, -1002, "Null data in IAB result");
            return;
        }
        int responseCode;
        // RESPONSE_CODE can arrive as an Integer or a Long; a missing value counts as 0 and any
        // other type as 6, and a Long is narrowed by cast, so 7L becomes 7.
        Object responseCodeObj = data.getExtras().get("RESPONSE_CODE");
        if (responseCodeObj == null) {
            Logger2.log("LibIAP", "Intent with no response code, assuming OK (known issue)");
            responseCode = 0;
        } else if (responseCodeObj instanceof Integer) {
            responseCode = (Integer) responseCodeObj;
        } else if (responseCodeObj instanceof Long) {
            responseCode = (int) ((Long) responseCodeObj).longValue();
        } else {
            Logger2.log("LibIAP", "Unexpected type for intent response code. " +
                    responseCodeObj.getClass().getName());
            responseCode = 6;
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        Logger2.log("LibIAP", "handleActivityResult request Code=" + requestCode
                + " result Code=" + resultCode + "");
        Logger2.log("LibIAP", "Data Extras:"+data.getExtras());
        Logger2.log("LibIAP", "Data Extras - RESPONSE_CODE:"+responseCode);
        Logger2.log("LibIAP", "Data Extras - RESPONSE_INAPP_PURCHASE_DATA:"+data.getStringExtra("INAPP_PURCHASE_DATA"));
        Logger2.log("LibIAP", "Data Extras - RESPONSE_INAPP_SIGNATURE:"+data.getStringExtra("INAPP_DATA_SIGNATURE"));
        Logger2.log("LibIAP", "Data Extras - KEY_ACCOUNT:"+data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"));
        Logger2.log("LibIAP", "Data Extras - KEY_LAST_EVENT_ID:"+data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0));
        Logger2.log("LibIAP", "Data Extras - KEY_USE_DEFAULT_LOGGER:"+data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_USE_DEFAULT_LOGGER"));
        Logger2.log("LibIAP", "Expected item type: " + itemType);
        // Success needs both RESULT_OK and response code 0; RESULT_CANCELED with code 0, for
        // example, takes the else branch and reports failure with code 0.
        if (resultCode == Activity.RESULT_OK &&
                responseCode == 0) {
            // Even with a success code, a missing purchase data or signature string is reported as
            // failure -1008.
            if (purchaseData == null || dataSignature == null) {
                Logger2.log("LibIAP", "BUG: either purchaseData or dataSignature is null.");
                finishWithError(sku, -1008, "IAB BUG: either purchaseData or dataSignature is null.");
            } else {
                final PurchaseInfo purchase = new PurchaseInfo(itemType, purchaseData, dataSignature);
                // Account and last event id are read from the Play Store logging extras; a missing
                // event id becomes 0.
                final PurchaseResult result = new PurchaseResult(
                        purchase,
                        data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"),
                        data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0));
                // Same once-only gate as finishWithError, so a result after an earlier error, or
                // after a second success, is ignored.
                if (purchaseInProgress.compareAndSet(true, false)) {
                    billingHelper.disconnect();
                    // Calls the callback inline when already on callbackHandler's looper;
                    // otherwise it posts, and the callback is read only when the post runs.
                    if (callbackHandler.getLooper() == Looper.myLooper()) {
                        // Reads the static once into a local so the null check and the call see
                        // the same object.
                        PurchaseCallback currentCallback = callback;
                        if (currentCallback != null) currentCallback.onPurchaseSucceeded(result);
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PurchaseCallback currentCallback = callback;
                                    currentCallback.onPurchaseSucceeded(result);
                                }
                            }
                        });
                    }
                    // finish runs only for the call that wins the flag.
                    finish();
                }
            }
        } else {
            Logger2.log("LibIAP", "Purchase failed: " + IabUtils.getResponseDesc(responseCode));
            // Report the sku that was passed to launch the billing flow.
            finishWithError(sku, responseCode, IabUtils.getResponseDesc(responseCode));
        }

    }

    /**
     * May run on the purchase thread, the main thread or the thread that delivers service
     * callbacks; compareAndSet lets only the first caller disconnect, notify and finish, and any
     * later call does nothing at all, not even finish.
     */
    final void finishWithError(final String sku, final int respCode,
                               final String respReason) {
        if (PurchaseLaunchpad.purchaseInProgress.compareAndSet(true, false)) {
            billingHelper.disconnect();
            if (PurchaseLaunchpad.callbackHandler.getLooper() == Looper.myLooper()) {
                PurchaseCallback currentCallback = PurchaseLaunchpad.callback;
                if (currentCallback != null) currentCallback.onPurchaseFailed(sku, respCode, respReason);
            } else {
                // The posted runnable reads the static callback when it runs on the main looper,
                // so a callback replaced by a later launch in the meantime is the one notified.
                PurchaseLaunchpad.callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PurchaseLaunchpad.callback != null) {
                            PurchaseCallback currentCallback = PurchaseLaunchpad.callback;
                            currentCallback.onPurchaseFailed(sku, respCode, respReason);
                        }
                    }
                });

            }
            finish();
        }
    }
}
