// Stand-in for the Amazon Publisher Services error of a bid request.
package com.amazon.device.ads;

public final class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
