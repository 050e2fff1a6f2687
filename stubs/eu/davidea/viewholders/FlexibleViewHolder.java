package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

// Stand-in for FlexibleAdapter's view holder: knows its adapter and supplies scroll animators.
public class FlexibleViewHolder extends RecyclerView.ViewHolder {
    protected final FlexibleAdapter adapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    /** Adds the animators this row plays when it first scrolls in; none by default. */
    public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
    }

    public float getActivationElevation() {
        return 0f;
    }
}
