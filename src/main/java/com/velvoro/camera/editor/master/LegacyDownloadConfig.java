/*
 * Download configuration for API 9 and up. It calls DownloadConfigBase's byte constructor with 0,
 * returns fixed values from its flag getters, and makes each download request show a running
 * notification; ApiLevel11Config replaces that last step.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.app.DownloadManager;

@TargetApi(9)
public class LegacyDownloadConfig extends DownloadConfigBase {
    public LegacyDownloadConfig() {
        super((byte) 0);
    }

    @Override
    public final int getFirstFlag() {
        return 6;
    }

    @Override
    public final int getSecondFlag() {
        return 7;
    }

    @Override // com.velvoro.camera.editor.master.DownloadConfigBase
    public boolean configureRequest(DownloadManager.Request request) {
        request.setShowRunningNotification(true);
        return true;
    }
}
