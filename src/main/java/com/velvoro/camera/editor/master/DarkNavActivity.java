/*
 * Activity whose navigation bar is painted opaque black once it is attached to a window, on
 * Lollipop and later, where setNavigationBarColor exists.
 */
package com.velvoro.camera.editor.master;

import android.os.Build;

public class DarkNavActivity extends BaseActivity {
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // ARGB value: full alpha with zero red, green and blue.
      getWindow().setNavigationBarColor(0xFF000000);
    }
  }
}
