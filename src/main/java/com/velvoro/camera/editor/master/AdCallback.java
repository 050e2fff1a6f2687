package com.velvoro.camera.editor.master;

/**
 * The callback of an ad request task.
 */
public interface AdCallback {
}
