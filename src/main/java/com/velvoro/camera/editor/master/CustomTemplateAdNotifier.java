/*
 * Delivers a custom template ad to the listener registered under that template's id. A listener
 * must exist for the id, since only RemoteException is caught and logged.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

final class CustomTemplateAdNotifier implements Runnable {
    private final AdLoader owner;
    private final TemplateAd template;

    CustomTemplateAdNotifier(AdLoader adLoader, TemplateAd template) {
        this.owner = adLoader;
        this.template = template;
    }

    @Override
    public final void run() {
        try {
            this.owner.managerState.customTemplateListeners.get(this.template.getCustomTemplateId()).zzb(this.template);
        } catch (RemoteException e) {
            AdLog.error("#007 Could not call remote method.", e);
        }
    }
}
