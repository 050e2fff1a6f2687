package com.velvoro.camera.editor.master;

/**
 * Ad debug info and consent state as the ad library reads them.
 */
public final class AdController {
    private static final AdController manager = new AdController();

    private AdController() {
    }

    public static AdController getManager() {
        return manager;
    }

    /** Whether ads carry their debug info string (while ad logging is on). */
    public boolean isEnabled() {
        return AdLog2.isEnabled();
    }

    /** 1 when the user granted consent, 0 otherwise. */
    public int getConsentState() {
        return GdprManager.getConsentState() == GdprManager.ConsentState.ACCEPTED ? 1 : 0;
    }
}
