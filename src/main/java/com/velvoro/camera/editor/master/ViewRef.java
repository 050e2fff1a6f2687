/*
 * Weak reference holder restricted to View subclasses.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

public class ViewRef<T extends View>
  extends WeakRef<T>
{
  public ViewRef(T paramT)
  {
    super(paramT);
  }
}
