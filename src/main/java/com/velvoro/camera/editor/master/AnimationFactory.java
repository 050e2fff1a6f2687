package com.velvoro.camera.editor.master;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/** Show and hide animations of panels and fragment views: slide up from their bottom edge with a fade, and back. */
public final class AnimationFactory {
    private AnimationFactory() {
    }

    public static Animation createShowAnimation(long durationMs) {
        return create(1f, 0f, 0f, 1f, durationMs);
    }

    public static Animation createHideAnimation(long durationMs) {
        return create(0f, 1f, 1f, 0f, durationMs);
    }

    private static Animation create(float fromY, float toY, float fromAlpha, float toAlpha, long durationMs) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(durationMs);
        set.setFillAfter(true);
        return set;
    }
}
