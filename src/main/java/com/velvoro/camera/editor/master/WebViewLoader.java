/*
 * Loads URLs into a weakly held WebView.
 */
package com.velvoro.camera.editor.master;

import android.webkit.WebView;

public final class WebViewLoader
        extends ViewRef<WebView> {
    public WebViewLoader(WebView webView) {
        super(webView);
    }

    /**
     * PayloadFormatter converts the payload to a URL first.
     */
    public final void loadEncoded(String payload) {
        loadUrl(PayloadFormatter.toUrl(payload));
    }

    /**
     * Does nothing once the WebView has been garbage-collected.
     */
    public final void loadUrl(String url) {
        WebView localWebView = ref.get();
        if (localWebView != null) {
            localWebView.loadUrl(url);
        }
    }
}
