/*
 * Delivers the response's zzehp value, cast to zzabw, to the custom template listener registered
 * for templateId. The value must be a zzabw and a listener must exist for the id, since only
 * RemoteException is caught and logged.
 */
package com.velvoro.camera.editor.master;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzabw;
import com.google.android.gms.internal.ads.zzaxf;

final class CustomTemplateClickNotifier implements Runnable {
    private final AdLoader owner;
    private final String templateId;
    private final zzaxf response;

    CustomTemplateClickNotifier(AdLoader adLoader, String templateId, zzaxf response) {
        this.owner = adLoader;
        this.templateId = templateId;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            this.owner.managerState.customTemplateListeners.get(this.templateId).zzb((zzabw) this.response.zzehp);
        } catch (RemoteException e) {
            AdLog.error("#007 Could not call remote method.", e);
        }
    }
}
