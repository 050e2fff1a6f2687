/*
 * Final step of expiry: marks the ad expired, then calls its expire listener if one is still set.
 */
package com.velvoro.camera.editor.master;

final class ExpireTask implements Runnable {

    private final AdBase ad;

    ExpireTask(AdBase ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.expired = true;
        if (ad.expireListener != null) {
            ad.expireListener.onExpired(ad);
            AdLog2.info(AdBase.TAG, "onAdExpired");
        }
    }

}
