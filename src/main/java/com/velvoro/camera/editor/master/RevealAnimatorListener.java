/*
 * Ties a CircularRevealWidget's reveal cache to the span of one animation: the cache is built when
 * the animator starts and destroyed when it ends. The framework also reports the end after a
 * cancel, so the cache is not left behind.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.support.design.circularreveal.CircularRevealWidget;
/** Notifies the widget when a reveal animation starts and ends. */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    final CircularRevealWidget widget;

    public RevealAnimatorListener(CircularRevealWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        widget.buildCircularRevealCache();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        widget.destroyCircularRevealCache();
    }
}
