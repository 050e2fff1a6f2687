/*
 * Entry points that wrap a message in a ShowToastTask and run it on the main thread, which reuses
 * the shared toast field.
 */
package com.velvoro.camera.editor.master;

import android.widget.Toast;

public final class ToastUtils2 {
  static Toast toast;

  public static void show(String content) {
    ThreadUtils.runOnMainThread(new ShowToastTask(content));
  }

  /**
   * The resource id is resolved against the app context on the calling thread before posting.
   */
  public static void show(int resId) {
    show(AppContext.getContext().getString(resId));
  }

  public static void show(String content, int duration) {
    ThreadUtils.runOnMainThread(new ShowToastTask(content, duration));
  }
}
