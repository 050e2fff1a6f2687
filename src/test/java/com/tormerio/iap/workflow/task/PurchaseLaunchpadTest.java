/*
 * Robolectric test that drives one purchase through PurchaseLaunchpad. It checks that the product
 * id and response code 3 reach onPurchaseFailed and that the activity finishes.
 */
package com.tormerio.iap.workflow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvoro.camera.editor.master.PurchaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A purchase runs against the billing stand-in, which never sells: it ends once, in the error result. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseLaunchpadTest {

    @Test
    public void purchaseEndsUnpaidWithItsErrorResult() {
        Application app = RuntimeEnvironment.getApplication();
        // A two-slot array lets the anonymous callback store the sku and the code, since captured
        // locals must be effectively final.
        final Object[] failure = new Object[2];
        PurchaseLaunchpad.launch(app, "vip_month", "subs", null, "payload", new PurchaseLaunchpad.PurchaseCallback() {
            @Override
            public void onPurchaseSucceeded(PurchaseResult result) {
                fail("the billing stand-in never sells");
            }

            @Override
            public void onPurchaseFailed(String sku, int responseCode, String reason) {
                failure[0] = sku;
                failure[1] = responseCode;
            }
        });
        // launch() only sends an intent. Robolectric records it but does not start the activity,
        // so the test builds it from that intent.
        Intent start = shadowOf(app).getNextStartedActivity();
        PurchaseLaunchpad launchpad = Robolectric.buildActivity(PurchaseLaunchpad.class, start).setup().get();
        // The billing service connects, the purchase thread asks for the buy intent, the answer comes back.
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase work runs on the launchpad's own handler thread. Its looper must be idled
        // separately, between the two idles of the main looper.
        shadowOf(launchpad.purchaseHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("vip_month", failure[0]);
        // failure[1] is an Object, so this uses assertEquals(Object, Object). The literal 3 is
        // boxed to an Integer and compared with the boxed int stored by the callback.
        assertEquals(3, failure[1]);
        assertTrue(launchpad.isFinishing());
    }
}
