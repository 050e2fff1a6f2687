package com.velvoro.camera.editor.master;

import android.webkit.WebView;

public final class WebViewLoader
        extends ViewRef<WebView> {
    public WebViewLoader(WebView paramWebView) {
        super(paramWebView);
    }

    public final void loadEncoded(String paramString) {
        String url = PayloadFormatter.toUrl(paramString);
        loadUrl(url);
    }

    public final void loadUrl(String paramString) {
        WebView localWebView = ref.get();
        if (localWebView != null) {
            localWebView.loadUrl(paramString);
        }
    }
}
