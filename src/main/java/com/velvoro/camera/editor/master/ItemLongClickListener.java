/*
 * Callback that reports a long click on a view together with its list position.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

public interface ItemLongClickListener {

  void onItemLongClick(View view, int position);
}
