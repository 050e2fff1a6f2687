/*
 * Callback given a BasePendingResult through onFinished; RemoveOnFinish and BinderDeathListener
 * implement it.
 */
package com.velvoro.camera.editor.master;


public interface ResultFinishedListener {

    void onFinished(BasePendingResult<?> result);
}
