/*
 * Exposes a single accessor returning the object's VideoControllerBinder.
 */
package com.velvoro.camera.editor.master;

public interface VideoControllerProvider {
   VideoControllerBinder getVideoController();
}
