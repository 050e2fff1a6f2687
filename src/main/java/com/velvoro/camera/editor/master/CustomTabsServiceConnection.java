/*
 * Adapts Android's ServiceConnection to Custom Tabs: when the service binds, the raw IBinder is
 * wrapped as an ICustomTabsService proxy inside a CustomTabsClient and handed to the subclass.
 */
package com.velvoro.camera.editor.master;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import android.support.customtabs.ICustomTabsService;

/**
 * onServiceDisconnected from ServiceConnection is not implemented here, so a concrete subclass
 * must supply it.
 */
public abstract class CustomTabsServiceConnection implements ServiceConnection {
   public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      this.onCustomTabsServiceConnected(name, new CustomTabsClient(ICustomTabsService.Stub.asInterface(binder), name) {
      });
   }
}
