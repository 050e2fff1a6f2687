/*
 * Builds the animator that moves a CircularRevealWidget's reveal circle to a target center and
 * radius. A property animator always drives the widget's RevealInfo toward the target. On Lollipop
 * and later it is paired in an AnimatorSet with a framework circular reveal on the same view, so
 * both start together.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import android.support.design.circularreveal.CircularRevealWidget;
/**
 * Constructs an animator for the specified {@link CircularRevealWidget}.
 */
public final class CircularRevealAnimator {
    /** Creates an animator to reveal the {@link CircularRevealWidget} from a center point. */
    public static Animator createRevealAnimator(CircularRevealWidget widget, float centerX, float centerY, float radius) {
        // Only the end value is given, so the start value is taken from the widget's current
        // RevealInfo when the animation starts.
        ObjectAnimator revealAnimator =
                ObjectAnimator.ofObject(
                        widget,
                        CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                        CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                        new CircularRevealWidget.RevealInfo(centerX, centerY, radius));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CircularRevealWidget.RevealInfo revealInfo = widget.getRevealInfo();
            // The framework reveal needs a start radius, which comes from the current RevealInfo,
            // so on these versions a null one throws.
            if (revealInfo == null) {
                throw new IllegalStateException(
                        "Caller must set a non-null RevealInfo before calling this.");
            }
            // A framework circular reveal runs alongside, starting from the current radius.
            Animator traceAroundReveal =
                    ViewAnimationUtils.createCircularReveal(
                            (View) widget, (int) centerX, (int) centerY, revealInfo.radius, radius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealAnimator, traceAroundReveal);
            return animatorSet;
        }

        // Below Lollipop only the property animator runs.
        return revealAnimator;
    }
}
