/*
 * Base slot class whose reset hook does nothing unless a subclass overrides it.
 */
package com.velvoro.camera.editor.master;

public class AdSlot {
   public void reset() {
   }
}
