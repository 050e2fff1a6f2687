// Stand-in for the AdMob SDK's client of one ad web view (API 11 and up).
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbgh;
import com.google.android.gms.internal.ads.zzum;

public class WebViewWrapper extends zzbgh {
    final AdWebView webView;

    public WebViewWrapper(AdWebView webView, zzum params, boolean flag) {
        this.webView = webView;
    }
}
