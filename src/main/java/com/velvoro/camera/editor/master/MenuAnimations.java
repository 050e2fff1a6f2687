package com.velvoro.camera.editor.master;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide of an edit page's option menu: in from the bottom, out to the bottom. A new animation per
 * call, because callers set their own listener.
 */
final class MenuAnimations {
    private static final long DURATION = 200;

    private MenuAnimations() {
    }

    static Animation getShowAnimation() {
        return slide(1f, 0f);
    }

    static Animation getHideAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
