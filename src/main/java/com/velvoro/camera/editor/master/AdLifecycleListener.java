/*
 * Declares a pair of no-argument callbacks, onResume and onPause.
 */
package com.velvoro.camera.editor.master;

public interface AdLifecycleListener {
    void onResume();

    void onPause();
}
