/*
 * Holds shared animation resources: ready-made interpolators, a listener that tracks which
 * animators are running, and the platform's short animation duration. Every field is static and is
 * built when the class first loads. AppContext must already return a usable context by then,
 * because several interpolators and the duration are read from resources.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.WeakHashMap;

public final class AnimationHelper {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();
    public static final TimeInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * These five come from interpolator XML resources through AnimationUtils and are resolved
     * once, through the application context.
     */
    public static final TimeInterpolator accelerateQuadInterpolator = AnimationUtils.loadInterpolator(AppContext.getContext(), R.interpolator.accelerate_quad);
    public static final TimeInterpolator decelerateQuintInterpolator = AnimationUtils.loadInterpolator(AppContext.getContext(), R.interpolator.decelerate_quint);
    public static final TimeInterpolator decelerateQuartInterpolator = AnimationUtils.loadInterpolator(AppContext.getContext(), R.interpolator.decelerate_quart);
    public static final TimeInterpolator decelerateTripleInterpolator = AnimationUtils.loadInterpolator(AppContext.getContext(), R.interpolator.decelerate_triple);
    public static final TimeInterpolator decelerateQuadInterpolator = AnimationUtils.loadInterpolator(AppContext.getContext(), R.interpolator.decelerate_quad);

    // Animators that have started and not yet ended or been cancelled
    private static WeakHashMap<Animator, Object> listenedAnimators = new WeakHashMap<>();
    /**
     * Keeps listenedAnimators in step with an animator's run: it is added on start and removed on
     * either end or cancel. Repeats change nothing.
     */
    private static Animator.AnimatorListener animatorCleanupListener = new Animator.AnimatorListener() {
        @Override
        public final void onAnimationStart(Animator animator) {
            listenedAnimators.put(animator, null);
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            listenedAnimators.remove(animator);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            listenedAnimators.remove(animator);
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }
    };
    /**
     * Duration in milliseconds, taken from the platform's config_shortAnimTime and read once at
     * load time.
     */
    private static long shortAnimTime = AppContext.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
}
