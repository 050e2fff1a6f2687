// Stand-in for the Google mobile ads SDK's internal ad manager that AdRefresher refreshes (the
// decompiled SDK copies in the app package call it): it is visible while shown and counts the
// reloads it is asked for; it sends no request.
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzwb;

public class AdView {
    public final AdRefresher adRefresher = new AdRefresher(this);
    public boolean visible = true;
    public int loads;

    public boolean isAdVisible(zzwb request) {
        return visible;
    }

    public boolean loadAd(zzwb request) {
        loads++;
        return true;
    }
}
