// Stand-in for the Google mobile ads SDK's internal custom-template native ad: its template id.
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzabw;

public class TemplateAd extends zzabw {
    private final String customTemplateId;

    public TemplateAd(String responseId, String customTemplateId) {
        super(responseId);
        this.customTemplateId = customTemplateId;
    }

    public String getCustomTemplateId() {
        return customTemplateId;
    }
}
