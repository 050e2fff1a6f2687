/*
 * Runs a transform on the transform pool and sends the outcome to the owner's handler. Message
 * what 0 carries the PendingResult that onSuccess returns, and what 1 carries the RuntimeException
 * it threw. In both cases the finally block resets zadm, releases the input result, and removes
 * the owner from the client's pending results, where then() had added it.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.PendingResult;

final class TransformTask implements Runnable {

    private final TransformedResultImpl owner;
    private final Result result;

    TransformTask(TransformedResultImpl owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            BasePendingResult.zadm.set(Boolean.TRUE);
            PendingResult transformed =
                    owner.transform.onSuccess(result);
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(0, transformed));
        } catch (RuntimeException e) {
            // Unable to transform the results
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(1, e));
        } finally {
            BasePendingResult.zadm.set(Boolean.FALSE);
            TransformedResultImpl.releaseResult(result);
            BaseApiClient apiClient = (BaseApiClient) owner.apiClientRef.get();
            if (apiClient != null) {
                apiClient.removePendingResult(owner);
            }
        }
    }
}
