/*
 * Entry animations play only on forward scrolling, with no stagger delay or reverse-scrolling
 * option, and running animators are never cancelled when a row is recycled, unlike
 * FlexibleAdapter's AnimatorAdapter.
 */
package eu.davidea.flexibleadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.viewholders.FlexibleViewHolder;

// Stand-in for FlexibleAdapter's AnimatorAdapter: while forward-scrolling animation is on, each
// item bound for the first time plays the animators its view holder supplies.
public abstract class AnimatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static boolean DEBUG = false;
    public static final String TAG = "AnimatorAdapter";

    private long animationDuration = 300L;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean onForwardScrolling;
    private int lastAnimatedPosition = -1;

    public AnimatorAdapter setAnimationOnForwardScrolling(boolean enabled) {
        onForwardScrolling = enabled;
        return this;
    }

    public AnimatorAdapter setAnimationDuration(long duration) {
        animationDuration = duration;
        return this;
    }

    public AnimatorAdapter setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    protected final void animateView(RecyclerView.ViewHolder holder, int position) {
        if (!onForwardScrolling || position <= lastAnimatedPosition || !(holder instanceof FlexibleViewHolder)) {
            return;
        }
        lastAnimatedPosition = position;
        List<Animator> animators = new ArrayList<>();
        ((FlexibleViewHolder) holder).scrollAnimators(animators, position, true);
        if (!animators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(animationDuration);
            set.setInterpolator(interpolator);
            set.start();
        }
    }
}
