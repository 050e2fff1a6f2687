/*
 * Single-method callback told whether immersive mode is now on or off.
 */
package com.velvoro.camera.editor.master;

public interface ImmersiveModeListener {
   void onImmersiveModeUpdated(boolean immersive);
}
