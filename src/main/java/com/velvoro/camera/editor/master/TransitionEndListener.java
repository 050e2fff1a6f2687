/*
 * Listener for SavePhotoActivity's shared-element enter transition. Every callback logs its event,
 * and only the end callback starts the save. A cancelled transition starts nothing here, so in
 * that case the one-second LoadAdTask from onCreate starts the save, and loadStarted keeps a
 * second call from running again.
 */
package com.velvoro.camera.editor.master;

import android.transition.Transition;

final class TransitionEndListener
        implements Transition.TransitionListener {
    TransitionEndListener(SavePhotoActivity activity) {
        this.activity = activity;
    }

    final SavePhotoActivity activity;

    @Override
    public final void onTransitionStart(Transition transition) {
        Logger2.log(SavePhotoActivity.TAG, "onTransitionStart");
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        Logger2.log(SavePhotoActivity.TAG, "onTransitionEnd");
        activity.startAdLoad();
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        Logger2.log(SavePhotoActivity.TAG, "onTransitionCancel");
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        Logger2.log(SavePhotoActivity.TAG, "onTransitionPause");
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        Logger2.log(SavePhotoActivity.TAG, "onTransitionResume");
    }
}
