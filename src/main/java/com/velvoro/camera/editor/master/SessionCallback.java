/*
 * Empty callback interface; it declares no methods to implement.
 */
package com.velvoro.camera.editor.master;

public interface SessionCallback {
}
