/*
 * Runnable that ToastUtils2 hands to the main thread. Every task shares the one static toast in
 * ToastUtils2. The first run creates it with centred text, and later runs only replace the text
 * and show it again. Because the toast is reused, the duration of the task that created it stays
 * in effect for later tasks.
 */
package com.velvoro.camera.editor.master;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
  final String text;
  final int duration;

  ShowToastTask(String toast) {
    this.text = toast;
    this.duration = Toast.LENGTH_SHORT;
  }

  ShowToastTask(String toast, int duration) {
    this.text = toast;
    this.duration = duration;
  }

  @Override
  public final void run() {
    if (ToastUtils2.toast == null) {
      ToastUtils2.toast = Toast.makeText(AppContext.getContext(), text, this.duration);
      // getView can return null, in which case centring is skipped.
      TextView txtMsg = ToastUtils2.toast.getView() == null ? null : (TextView) ToastUtils2.toast.getView().findViewById(android.R.id.message);
      if (txtMsg != null) {
        txtMsg.setGravity(Gravity.CENTER);
      }
    }
    ToastUtils2.toast.setText(this.text);
    // Errors from show are caught and printed so that they do not propagate out of the main-thread
    // task.
    try {
      ToastUtils2.toast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
