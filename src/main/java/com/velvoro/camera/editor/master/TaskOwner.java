package com.velvoro.camera.editor.master;

/**
 * What an ad request task belongs to: it holds the task while it lives, and its state is the one a
 * task takes over when it moves to this owner.
 */
public interface TaskOwner {
    void register(AdRequestTask task);

    void unregister(AdRequestTask task);

    int getState();

    void onTaskStarted();
}
