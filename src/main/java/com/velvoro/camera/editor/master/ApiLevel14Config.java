/*
 * Adds API 14 behaviour over ApiLevel11Config: it reads the failing URL straight from an SslError
 * and reports feature level 1, which subclasses may override.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.net.http.SslError;

@TargetApi(14)
public class ApiLevel14Config extends ApiLevel11Config {
    @Override
    public final String getFailingUrl(SslError sslError) {
        return sslError.getUrl();
    }

    @Override
    public int getFeatureLevel() {
        return 1;
    }
}
