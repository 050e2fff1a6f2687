package com.bravoria.lucky.lucky.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The closed gift box shown before a lucky grab's result (root of lucky_award_box_container).
 */
public class BoxView extends AppCompatImageView {

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new set on each call: the box shakes for 600 ms, then grows and fades out in 400 ms. */
    public AnimatorSet getBoxAnimation() {
        ObjectAnimator shake = ObjectAnimator.ofFloat(this, "rotation", 0f, -15f, 15f, -15f, 15f, 0f);
        shake.setDuration(600);
        AnimatorSet open = new AnimatorSet();
        open.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        open.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(shake, open);
        return set;
    }
}
