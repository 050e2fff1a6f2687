/*
 * Checks the app's binder stubs and proxies, parcel creators, flag converters, keyset parsing,
 * custom-tabs binding and API-call plumbing with no real remote service. Each binder test builds a
 * stub in-process and calls it through a proxy or a hand-built transaction over the stub's own
 * binder. Arguments and results are therefore written into parcels and read back by the stub's
 * transaction handler, and the test checks what arrives. Several tests first assert that
 * asInterface on a stub's binder returns the stub itself, the local shortcut, before deliberately
 * going through the proxy. The last two tests follow API calls from a failing run or a set result
 * to their result callbacks.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzawd;
import com.google.android.gms.internal.ads.zzawo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GmsBinderParcelTest {
    /** Records what reaches the listener stub. */
    private static final class RecordingListener extends MediationRewardedVideoAdListenerStub {
        /**
         * Last reward object passed to onRewardedVideoAdLoadedWith. It stays null until that call
         * arrives.
         */
        zzawd reward;
        /**
         * -1 means onAdFailedToLoad has not been called. The test expects 3 after it.
         */
        int failedCode = -1;

        @Override public void onRewardedVideoAdLoadedWith(IObjectWrapper w, zzawd r) { reward = r; }
        /**
         * The other callbacks are left empty because the test only checks the loaded and
         * failed-to-load calls.
         */
        @Override public void onAdMetadata(Bundle metaData) {}
        @Override public void onAdFailedToLoad(IObjectWrapper w, int code) { failedCode = code; }
        @Override public void onAdFailedWithCode(IObjectWrapper w, int code) {}
        @Override public void onAdLoaded(IObjectWrapper w) {}
        @Override public void onAdOpened(IObjectWrapper w) {}
        @Override public void onAdClosed(IObjectWrapper w) {}
        @Override public void onAdStarted(IObjectWrapper w) {}
        @Override public void onVideoCompleted(IObjectWrapper w) {}
        @Override public void onAdLeftApplication(IObjectWrapper w) {}
        @Override public void onVideoEnded(IObjectWrapper w) {}
        @Override public void onAdRewarded(IObjectWrapper w) {}
    }

    @Test
    public void rewardedListenerCallsCrossTheBinder() throws Exception {
        RecordingListener stub = new RecordingListener();
        // asInterface on the stub's own binder returns the stub, so a client that wrapped it that
        // way would skip marshalling. The client here is built on the raw binder instead, so each
        // call is packed into a parcel and decoded by the stub.
        assertSame(stub, MediationRewardedVideoAdListenerStub.asInterface(stub.asBinder()));
        MediationRewardedVideoAdListener client = new MediationRewardedVideoListenerClient(stub.asBinder());

        // A null wrapper and a zzawd with type coins and amount 5 must come out on the stub side
        // with the same type and amount.
        client.onRewardedVideoAdLoadedWith(null, new zzawd("coins", 5));
        client.onAdFailedToLoad(null, 3);

        assertEquals("coins", stub.reward.type);
        assertEquals(5, stub.reward.amount);
        assertEquals(3, stub.failedCode);
    }

    @Test
    public void measurementManagerAndOmidCallsReachTheirStubs() throws Exception {
        final List<Object> received = new ArrayList<>();
        MeasurementManagerStub manager = new MeasurementManagerStub() {
            // Only setAppMeasurementProxy is overridden, and it records the proxy object that
            // reaches the stub.
            @Override public void setAppMeasurementProxy(AppMeasurementProxy proxy) { received.add(proxy); }
        };
        assertSame(manager, MeasurementManagerStub.asInterface(manager.asBinder()));
        final Binder appBinder = new Binder();
        // The dynamic proxy returns appBinder from every method, including asBinder, so writing
        // the proxy into a parcel writes that binder. attachInterface then registers app under the
        // descriptor, so reading the binder back on the stub side yields the same app object,
        // which is why assertSame holds.
        AppMeasurementProxy app = (AppMeasurementProxy) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppMeasurementProxy.class}, (proxy, method, args) -> appBinder);
        appBinder.attachInterface(app, "com.google.android.gms.ads.measurement.IAppMeasurementProxy");
        new MeasurementManagerProxy(manager.asBinder()).setAppMeasurementProxy(app);
        assertSame(app, received.get(0));

        OmidServiceStub omid = new OmidServiceStub() {
            @Override public void finishSession(IObjectWrapper w) {}
            // createSession concatenates its arguments with the unwrapped wrapper in second place,
            // so a, b, -, c, d and ef come back through the proxy as ab-cdef.
            @Override public IObjectWrapper createSession(String js, IObjectWrapper w, String url, String version, String params, String data) {
                return ObjectWrapper.wrap(js + ObjectWrapper.unwrap(w) + url + version + params + data);
            }
            @Override public String getVersion() { return "1.2"; }
            // isActive is true only when the wrapper holds a non-null object, and the wrapped
            // string view makes it true.
            @Override public boolean isActive(IObjectWrapper w) { return ObjectWrapper.unwrap(w) != null; }
            @Override public void setView(IObjectWrapper w) {}
            @Override public void startSession(IObjectWrapper w, IObjectWrapper other) { received.add(ObjectWrapper.unwrap(other)); }
        };
        assertSame(omid, OmidServiceStub.asInterface(omid.asBinder()));
        OmidService client = new OmidServiceProxy(omid.asBinder());
        assertEquals("ab-cdef", ObjectWrapper.unwrap(client.createSession("a", ObjectWrapper.wrap("b"), "-", "c", "d", "ef")));
        assertTrue(client.isActive(ObjectWrapper.wrap("view")));
        assertEquals("1.2", client.getVersion());
        // received already holds the measurement proxy at index 0. startSession records only its
        // second argument, so index 1 must hold the unwrapped 2 after the round trip.
        client.startSession(ObjectWrapper.wrap(1), ObjectWrapper.wrap(2));
        assertEquals(2, received.get(1));
    }

    @Test
    public void safeParcelCreatorsReadBackWhatWasWritten() {
        // Both objects are written into one parcel back to back. Resetting the position to 0 makes
        // the creators read them in the same order.
        Parcel parcel = Parcel.obtain();
        new zzawo("a", "b", true, false, new ArrayList<>(Arrays.asList("x")), true, false, null)
                .writeToParcel(parcel, 0);
        new zzawd("gems", 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        // The first creator's result is not kept. Reading it is still needed to move the position
        // past its fields before zzawd's creator runs.
        new MediationConfigCreator().createFromParcel(parcel);
        zzawd reward = zzawd.CREATOR.createFromParcel(parcel);
        assertEquals("gems", reward.type);
        assertEquals(7, reward.amount);
        // The position equalling the data size shows that the two creators together read exactly
        // what was written, no more and no less.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void phenotypeFlagsConvertRawValues() {
        // zzs turns a raw value into the flag's type, and null means the value could not be
        // converted. For the boolean flag, yes gives true, 0 gives false and maybe gives null. The
        // integer flag turns the Long 5 into 5, and the long flag gives null for x.
        BooleanPhenotypeFlag bool = new BooleanPhenotypeFlag(null, "flag", false);
        assertEquals(Boolean.TRUE, bool.zzs("yes"));
        assertEquals(Boolean.FALSE, bool.zzs("0"));
        assertNull(bool.zzs("maybe"));
        assertEquals(5, new IntegerPhenotypeFlag(null, "n", 0).zzs(5L));
        assertNull(new LongPhenotypeFlag(null, "n", 0L).zzs("x"));
    }

    @Test
    public void keysetParsingRejectsSecretAndBrokenKeysets() throws Exception {
        // keyset { key { key_data { key_material_type = ASYMMETRIC_PUBLIC (3) } } }
        KeysetUtil.parseKeyset(new byte[] {0x12, 0x04, 0x0a, 0x02, 0x18, 0x03});
        // The failure messages are compared exactly, so a change in wording breaks this test.
        expectFailure(new byte[] {0x12, 0x04, 0x0a, 0x02, 0x18, 0x01}, "keyset contains secret key material");
        expectFailure(new byte[] {0x12, 0x09, 0x0a}, "invalid keyset");
    }

    /**
     * Passes only if parseKeyset throws GeneralSecurityException with exactly the given message.
     * fail() throws an AssertionError, which this catch does not take, so a keyset that parses
     * fails the test.
     */
    private static void expectFailure(byte[] keyset, String message) {
        try {
            KeysetUtil.parseKeyset(keyset);
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void bundleReceiverStubGetsTheBundleSentOverItsBinder() throws Exception {
        final List<Bundle> received = new ArrayList<>();
        BundleReceiverStub stub = new BundleReceiverStub() {
            @Override public void onBundleReceived(Bundle bundle) { received.add(bundle); }
        };
        Bundle bundle = new Bundle();
        bundle.putString("app_instance_id", "abc");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request is built by hand the way an AIDL proxy writes it: the interface token first,
        // then 1 to mark a non-null Parcelable, then the bundle's contents.
        data.writeInterfaceToken("com.google.android.gms.measurement.api.internal.IBundleReceiver");
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        // Transacting on the stub's own binder runs its onTransact directly on this thread, so
        // received is filled when transact returns.
        stub.asBinder().transact(1, data, reply, 0);
        reply.setDataPosition(0);
        // readException throws if the stub wrote an exception into the reply, so a failure inside
        // the stub surfaces here.
        reply.readException();
        assertEquals("abc", received.get(0).getString("app_instance_id"));
        data.recycle();
        reply.recycle();
    }

    @Test
    public void customTabsServiceBindsAndGivesAWarmClientAndSession() {
        ICustomTabsService.Stub browser = new ICustomTabsService.Stub() {
            @Override public boolean warmup(long flags) { return true; }
            // newSession answers true only for a non-null callback, so a non-null session from the
            // client shows it sent one.
            @Override public boolean newSession(ICustomTabsCallback cb) { return cb != null; }
            @Override public boolean mayLaunchUrl(ICustomTabsCallback cb, Uri url, Bundle b, List<Bundle> l) { return false; }
            @Override public Bundle extraCommand(String name, Bundle args) { return null; }
            @Override public boolean updateVisuals(ICustomTabsCallback cb, Bundle b) { return false; }
            @Override public boolean requestPostMessageChannel(ICustomTabsCallback cb, Uri origin) { return false; }
            @Override public int postMessage(ICustomTabsCallback cb, String m, Bundle b) { return 0; }
            @Override public boolean validateRelationship(ICustomTabsCallback cb, int r, Uri o, Bundle b) { return false; }
        };
        ComponentName component = new ComponentName("com.browser", "com.browser.TabsService");
        // Robolectric maps this intent, limited to the package, to the component and the fake
        // stub, so the bind reaches it with no browser installed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.browser"), component, browser);
        final List<CustomTabsClient> clients = new ArrayList<>();
        assertTrue(CustomTabsClient.bindCustomTabsService(RuntimeEnvironment.getApplication(), "com.browser",
                new CustomTabsServiceConnection() {
                    @Override public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) { clients.add(client); }
                    @Override public void onServiceDisconnected(ComponentName name) {}
                }));
        // Robolectric delivers the service connection on the main looper, so clients stays empty
        // until the looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clients.get(0).warmup());
        assertNotNull(clients.get(0).newSession());
    }

    /** A call whose result is a plain Status. */
    private static class StatusCall extends ApiMethods.Call<Status, Api.AnyClient> {
        /**
         * Returned by zam. Each test gives its calls distinct ids.
         */
        final Integer id;
        StatusCall(Api.AnyClientKey<Api.AnyClient> key, Integer id) { super(key); this.id = id; }
        /**
         * The failure result is the very Status the call was failed with.
         */
        @Override protected Status createFailedResult(Status status) { return status; }
        @Override public Integer zam() { return id; }
        /**
         * run always throws, so executing the call takes the failure path.
         */
        @Override public void run(Api.AnyClient client) { throw new IllegalStateException("boom"); }
    }

    @Test
    public void apiCallsFailWithTheirExceptionAndAreCancelledWhenTheConnectionIsLost() throws Exception {
        Api.AnyClientKey<Api.AnyClient> key = new Api.AnyClientKey<>();
        // a client whose service binder is gone
        Api.Client client = (Api.Client) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Api.Client.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        StatusCall failing = new StatusCall(key, 1);
        // The client's proxy answers false to boolean methods and null to the others. TypedApiCall
        // runs the call against it, and the exception thrown by run becomes the call's failed
        // result.
        new TypedApiCall<>(0, failing).execute(new ApiManager.ClientConnection<Object>(null, client) {
            @Override public void onConnectionFailed(com.google.android.gms.common.ConnectionResult r) {}
            @Override public void onStart() {}
            @Override public void onStop() {}
        });
        final List<Status> results = new ArrayList<>();
        failing.setResultCallback(r -> results.add(r));
        // The status code asserted is 10, and the message is the exception's simple class name, a
        // colon and its message.
        assertEquals(10, results.get(0).getStatusCode());
        assertEquals("IllegalStateException: boom", results.get(0).getStatusMessage());

        // The manager is built over a map from the key to the client proxy above.
        PendingResultManager manager = new PendingResultManager(Collections.<Api.AnyClientKey<?>, Api.Client>singletonMap(key, client));
        StatusCall pending = new StatusCall(key, 2);
        manager.track(pending);
        StatusCall finished = new StatusCall(key, 3);
        manager.track(finished);
        // Setting a result on a tracked call drops it from pendingResults, leaving only the
        // still-pending call.
        finished.setFailedResult(Status.RESULT_SUCCESS);
        assertEquals(1, manager.pendingResults.size());
        // releaseAll gives the remaining call a result, making it ready, and empties the tracked
        // set.
        manager.releaseAll();
        assertTrue(pending.isReady());
        assertTrue(manager.pendingResults.isEmpty());
    }

    @Test
    public void transformedResultTransformsAnApiResultOrItsFailureForTheFinalCallbacks() throws Exception {
        final CountDownLatch transformed = new CountDownLatch(1);
        // A minimal fake client: enqueue and execute hand the task back unchanged, results are
        // delivered on the main looper, and removePendingResult counts down the latch, which marks
        // the end of a transform chain.
        BaseApiClient client = new BaseApiClient("unsupported") {
            @Override public <A extends Api.AnyClient, R extends Result, T extends ApiMethods.Call<R, A>> T enqueue(T task) { return task; }
            @Override public <A extends Api.AnyClient, T extends ApiMethods.Call<? extends Result, A>> T execute(T task) { return task; }
            @Override public Looper getLooper() { return Looper.getMainLooper(); }
            @Override public void addPendingResult(TransformedResultImpl result) {}
            @Override public void removePendingResult(TransformedResultImpl result) { transformed.countDown(); }
        };
        // On success the transform wraps the incoming code into a new Status with message got and
        // the code. On failure it returns status 13 with message failed and the code.
        ResultTransform<Status, Status> describe = new ResultTransform<Status, Status>() {
            @Override public PendingResult<Status> onSuccess(Status s) { return PendingResults.immediatePendingResult(new Status(0, "got " + s.getStatusCode())); }
            @Override public Status onFailure(Status s) { return new Status(13, "failed " + s.getStatusCode()); }
        };
        final List<Status> outcomes = new ArrayList<>();
        ResultCallbacks<Status> record = new ResultCallbacks<Status>() {
            @Override public void onSuccess(Status s) { outcomes.add(s); }
            @Override public void onFailure(Status s) { outcomes.add(s); }
        };

        TransformedResultImpl<Status> failing = new TransformedResultImpl<>(new WeakReference<>(client));
        failing.then(describe).andFinally(record);
        // Feeding a failing Status 8 straight into the chain runs onFailure, whose status with
        // message failed 8 reaches record first.
        failing.onResult(new Status(8));
        assertEquals("failed 8", outcomes.get(0).getStatusMessage());

        StatusCall call = new StatusCall(new Api.AnyClientKey<>(), 1);
        TransformedResultImpl<Status> chain = new TransformedResultImpl<>(new WeakReference<>(client));
        chain.then(describe).andFinally(record);
        // The chain becomes the call's result callback. Setting RESULT_SUCCESS, code 0, runs
        // onSuccess. The chain may finish asynchronously, so the test waits on the latch and then
        // idles the main looper, where record receives got 0.
        call.setResultCallback(chain);
        call.setFailedResult(Status.RESULT_SUCCESS);
        assertTrue(transformed.await(10, TimeUnit.SECONDS));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("got 0", outcomes.get(1).getStatusMessage());
    }
}
