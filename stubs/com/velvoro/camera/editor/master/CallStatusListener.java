// Stand-in for play-services-base's registry status listener (zaac): a finished call leaves the registry.
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

final class CallStatusListener implements PendingResult.StatusListener {
    private final ListenerRegistry registry;
    private final BasePendingResult<?> call;

    CallStatusListener(ListenerRegistry registry, BasePendingResult<?> call) {
        this.registry = registry;
        this.call = call;
    }

    @Override
    public void onComplete(Status status) {
        registry.calls.remove(call);
    }
}
