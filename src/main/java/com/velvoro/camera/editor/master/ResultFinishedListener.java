package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface ResultFinishedListener {

    /**
     * Called when a pending result finishes, for listeners registered through zaa.
     */
    void onFinished(BasePendingResult<?> result);
}
