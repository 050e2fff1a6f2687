/*
 * Callback interface that signals a view of type T is ready.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

public interface ViewCallback<T extends View> {
  public void onViewReady();
}
