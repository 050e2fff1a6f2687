// Stand-in for the Google mobile ads SDK's internal Handler wrapper: posts through the Handler it
// wraps.
package com.velvoro.camera.editor.master;

import android.os.Handler;

public class HandlerWrapper {
    private final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
