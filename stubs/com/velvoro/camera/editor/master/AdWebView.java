// Stand-in for the AdMob SDK's ad web view: a plain WebView that ad content would be loaded into.
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }
}
