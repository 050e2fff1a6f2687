/*
 * Adapts an AdLoadTask to Runnable, passing the task's settings target to its process method.
 */
package com.velvoro.camera.editor.master;

final class AdLoadRunnable implements Runnable {
   private final AdLoadTask owner;

   @Override
   public final void run() {
      // The target is read when run executes, not when the runnable is built.
      this.owner.process(this.owner.settings.target);
   }

   AdLoadRunnable(AdLoadTask owner) {
      this.owner = owner;
   }
}
