// Stand-in for the Amazon Publisher Services bid request: answers, without network, with a test
// bid for the slot (or a failure when no slot is set); stop() drops a pending answer.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class DTBAdRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DTBAdSize size;
    private boolean stopped;

    public void setSizes(DTBAdSize adSize) {
        size = adSize;
    }

    public void loadAd(final DTBAdCallback callback) {
        stopped = false;
        handler.post(() -> {
            if (stopped) {
                return;
            }
            if (size == null || size.slotUUID == null || size.slotUUID.isEmpty()) {
                callback.onFailure(new AdError("no slot"));
            } else {
                callback.onSuccess(new DTBAdResponse(size.slotUUID));
            }
        });
    }

    public void stop() {
        stopped = true;
    }
}
