package eu.davidea.flexibleadapter.helpers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

// Stand-in for FlexibleAdapter's AnimatorHelper: item scroll animators.
public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /** The row slides in from the left edge of the list. */
    public static void slideInAnimator(List<Animator> animators, View view, RecyclerView recyclerView) {
        float from = recyclerView != null ? -recyclerView.getLayoutManager().getWidth() : -view.getWidth();
        animators.add(ObjectAnimator.ofFloat(view, "translationX", from, 0f));
    }
}
