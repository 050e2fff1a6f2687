/*
 * Runs once per schedule, calling the ad's refresh listener if still set; it never schedules
 * another refresh.
 */
package com.velvoro.camera.editor.master;

final class RefreshTask implements Runnable {

    private final AdBase ad;

    RefreshTask(AdBase ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.refreshListener != null) {
            ad.refreshListener.onRefresh(ad);
        }
    }
}
