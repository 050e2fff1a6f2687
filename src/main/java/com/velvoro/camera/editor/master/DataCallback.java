/*
 * Empty interface; SessionHolder creates an anonymous instance of it.
 */
package com.velvoro.camera.editor.master;

public interface DataCallback {
}
