/*
 * Tracks pending results and detaches them all on releaseAll. track adds a result to the set and
 * hands a RemoveOnFinish listener to zaa; that listener's onFinished drops the result from the
 * set. In releaseAll, a result that is ready, or whose service binder is alive, gets a
 * BinderDeathListener through zaa. The rest are cancelled. The clients map, keyed by client key,
 * supplies each result's service binder.
 */
package com.velvoro.camera.editor.master;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Class that manages currently pending {@link ApiMethods.Call} requests.
 */
public final class PendingResultManager {

    /**
     * Status reported when the connection to the service is lost.
     */
    public static final Status CONNECTION_LOST =
            new Status(8, "The connection to Google Play services was lost");

    static final BasePendingResult<?>[] EMPTY_ARRAY = new BasePendingResult[0];
    /**
     * The set is backed by a WeakHashMap, so a result nothing else references leaves the set
     * without an explicit remove. The synchronized wrapper lets track, RemoveOnFinish and
     * releaseAll reach it from different threads.
     */
    final Set<BasePendingResult<?>> pendingResults =
            Collections.synchronizedSet(Collections.<BasePendingResult<?>>newSetFromMap(new WeakHashMap<BasePendingResult<?>, Boolean>()));
    private final ResultFinishedListener removeCallback = new RemoveOnFinish(this);
    private final Map<Api.AnyClientKey<?>, Api.Client> clients;

    public PendingResultManager(Map<Api.AnyClientKey<?>, Api.Client> clients) {
        this.clients = clients;
    }

    final void track(BasePendingResult<? extends Result> pendingResult) {
        pendingResults.add(pendingResult);
        pendingResult.zaa(removeCallback);
    }

    /**
     * Cancels the pending results that are not finished and stops tracking them.
     */
    public final void releaseAll() {
        // Iterates over a toArray snapshot, so removals during the loop, including those made by
        // RemoveOnFinish callbacks, cannot disturb the iteration.
        for (BasePendingResult<?> pendingResult : pendingResults.toArray(EMPTY_ARRAY)) {
            pendingResult.zaa(null);
            // A result whose zam is null is not detached; it leaves the set here only when zat
            // returns true, and stays tracked otherwise.
            if (pendingResult.zam() == null) {
                if (pendingResult.zat()) {
                    pendingResults.remove(pendingResult);
                }
                continue;
            }
            pendingResult.setResultCallback(null);
            // Finds the client by the result's key, which treats every result reaching this point
            // as an ApiMethods.Call.
            IBinder serviceBinder = clients.get(((ApiMethods.Call<?,
                    ?>) pendingResult).getClientKey()).getServiceBrokerBinder();
            if (pendingResult.isReady()) {
                pendingResult.zaa(new BinderDeathListener(pendingResult, serviceBinder, (byte) 0));
            } else if (serviceBinder != null && serviceBinder.isBinderAlive()) {
                BinderDeathListener deathListener = new BinderDeathListener(pendingResult,
                        serviceBinder, (byte) 0);
                pendingResult.zaa(deathListener);
                try {
                    // If linking to the binder throws RemoteException, the result is cancelled
                    // instead of being watched.
                    serviceBinder.linkToDeath(deathListener, 0);
                } catch (RemoteException e) {
                    pendingResult.cancel();
                    pendingResult.zam()
                            .intValue();
                }
            } else { // no live binder and the result isn't ready, just cancel.
                pendingResult.zaa(
                        /* deathListener= */ null);
                pendingResult.cancel();
                pendingResult.zam()
                        .intValue();
            }
            pendingResults.remove(pendingResult);
        }
    }
}
