/*
 * Runs shortly before an ad's expiry: it cancels the ad's current expire timer and installs one
 * that runs ExpireTask ten seconds later.
 */
package com.velvoro.camera.editor.master;

final class ExpireWarningTask implements Runnable {

    private final AdBase ad;

    ExpireWarningTask(AdBase ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.expireListener != null) {
            AdLog2.info(AdBase.TAG, "onAdWillExpired");
        }

        if(ad.expireTimer !=null){
            ad.expireTimer.cancel();
        }
        ad.expireTimer = new DelayedTask();
        ad.expireTimer.postDelayed(new ExpireTask(ad), 10 * 1000);
    }

}
