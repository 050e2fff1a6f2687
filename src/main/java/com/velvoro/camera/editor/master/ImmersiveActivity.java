/*
 * Keeps the activity in immersive full-screen mode. The flags are applied in onCreate and applied
 * again 1.5 s after the system bars reappear or focus returns. Pending reapplies are cancelled
 * when full screen comes back or focus changes. Subclasses set visibilityPinned to reapply at once
 * on focus, and resumed to keep the flags when focus is lost.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class ImmersiveActivity extends BaseActivity {
  protected boolean visibilityPinned = false;
  private Handler handler;
  boolean resumed = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    applyImmersiveMode();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is attached only between onResume and onPause, so visibility changes while
    // paused schedule nothing.
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));
    // Cleared on every resume; a subclass that sets it after super.onResume keeps the immersive
    // flags when the window loses focus.
    resumed = false;
  }

  /**
   * if not in fullscreen mode, schedule a delayed restore,
   * else, cancel any pending restore
   *
   * @see #restoreImmersiveModeDelayed
   */
  private void onSystemUiVisibilityChanged(int flags) {
    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      handler.postDelayed(() -> restoreImmersiveModeDelayed(), 1500);
    } else {
      // Passing null removes every pending callback and message on this handler, not only the
      // restore.
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * restore to immersive mode by react to a timely delayed restoring request using handler
   */
  private void restoreImmersiveModeDelayed() {
    applyImmersiveMode();
  }

  /**
   * apply immersive with flag
   */
  private void applyImmersiveMode() {
    int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE;
    getWindow().getDecorView().setSystemUiVisibility(flag);
  }

  /**
   * request immersive mode to restore
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Clears any restore queued by a visibility change, so only the outcome of this focus change
    // remains.
    handler.removeCallbacksAndMessages(null);
    if (hasFocus) {
      if (!visibilityPinned) {
        handler.postDelayed(() -> restoreImmersiveMode(), 1500);
      } else {
        applyImmersiveMode();
      }
    } else {
      if (!resumed) {
        // Keeps only the layout flags, so the bars may show while content stays laid out as in
        // full screen and does not jump.
        getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }
    }
  }

  private void restoreImmersiveMode() {
    applyImmersiveMode();
  }

  @Override
  public void onPause() {
    super.onPause();
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
  }
}
