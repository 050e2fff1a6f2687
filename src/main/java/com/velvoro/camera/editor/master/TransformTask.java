package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.internal.BasePendingResult;

final class TransformTask implements Runnable {

    private final TransformedResultImpl owner;
    private final ApiResult result;

    TransformTask(TransformedResultImpl owner, ApiResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // Set for the duration of apply and cleared in finally, even if the transform throws.
            BasePendingResult.zadm.set(Boolean.TRUE);
            PendingApiResult transformed =
                    owner.transform.apply();
            // Message 0 carries the transformed result to the owner's handler; message 1 below
            // carries the exception.
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(0, transformed));
        } catch (RuntimeException e) {
            // Unable to transform the results
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(1, e));
        } finally {
            BasePendingResult.zadm.set(Boolean.FALSE);
            // The input is released whether or not the transform succeeded.
            TransformedResultImpl.releaseResult(result);
            ConnectedClient apiClient = (ConnectedClient) owner.apiClientRef.get();
            // The client may already have been collected; then no finish notice is sent.
            if (apiClient != null) {
                apiClient.onTransformFinished(owner);
            }
        }
    }
}
