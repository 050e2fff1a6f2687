/*
 * Receives destroy, resume and pause notifications, and nests a small mutable int holder.
 */
package com.velvoro.camera.editor.master;

public interface LifecycleListener {
   void onDestroy();

   void onResume();

   void onPause();

   /**
    * Boxes an int so it can be changed through a shared reference.
    */
   final class IntHolder {
      public int value;
   }
}
