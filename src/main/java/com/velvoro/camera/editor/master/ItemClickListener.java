/*
 * Callback that reports a click on a view together with its list position.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

public interface ItemClickListener {

  void onItemClick(View view, int position);
}
