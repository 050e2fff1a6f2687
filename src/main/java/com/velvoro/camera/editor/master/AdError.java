package com.velvoro.camera.editor.master;

/**
 * Why an ad load or show failed. Codes of the ad library: 0 cancelled, 1 timeout, 9 exception,
 * 14 capped, 15 no placement id, 16 bad size, 17 no bidding vendor, 20 null ad.
 */
public final class AdError {
    public final int code;
    public final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError create(int code) {
        return new AdError(code, "");
    }

    public static AdError create(int code, String message) {
        return new AdError(code, message);
    }

    /** A failure reported by a vendor, with its own message. */
    public static AdError create(String vendor, String message) {
        return new AdError(10, vendor + ": " + message);
    }

    /** A failure reported by a vendor, with its own error code. */
    public static AdError create(String vendor, int vendorCode) {
        return new AdError(10, vendor + ": vendor error " + vendorCode);
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
