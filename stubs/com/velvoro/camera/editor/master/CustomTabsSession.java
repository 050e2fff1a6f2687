// Stand-in for the support library's CustomTabsSession, whose constructor is package-private in
// customtabs 28.0.0: the session the app's CustomTabsClient copy opens with a browser.
package com.velvoro.camera.editor.master;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

public final class CustomTabsSession {
    final ICustomTabsService service;
    final ICustomTabsCallback callback;
    final ComponentName componentName;

    CustomTabsSession(ICustomTabsService service, ICustomTabsCallback callback, ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
}
