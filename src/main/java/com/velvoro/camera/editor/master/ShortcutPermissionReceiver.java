package com.velvoro.camera.editor.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Collect the allow permission after created shortcut
 */
public class ShortcutPermissionReceiver extends BroadcastReceiver {
  /**
   * Only logs the click; the intent's contents are never read.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Clicking allow
    EventLogger.logEvent("created_shortcut_permission_allow_clicked");
  }
}
