/*
 * Holds the state of one media scan run: a running flag and the listener that receives the run's
 * events.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageScanTask {

    final AtomicBoolean running = new AtomicBoolean(false);
    IImageScanListener callback;

    /**
     * Reports only when this call turns running from true to false; the callback is cleared only
     * after onFailed is delivered.
     */
    final void notifyFailure(final int code, final String msg) {
        if(!running.compareAndSet(true, false)) {
            return;
        }
        if(callback != null) {
            try {
                callback.onFailed(code, msg);
                callback = null;
            } catch (RemoteException e) {
                Logger2.error("ImageScanTask", "exception:" + e.getMessage());
            }
        }
    }
}
