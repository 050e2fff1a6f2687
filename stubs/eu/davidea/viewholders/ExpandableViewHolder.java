package eu.davidea.viewholders;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

// Stand-in for FlexibleAdapter's expandable view holder: a click on an expandable row expands or
// collapses it.
public class ExpandableViewHolder extends FlexibleViewHolder {
    public ExpandableViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        view.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != -1 && adapter.isExpandable(position)) {
                if (adapter.isExpanded(position)) {
                    adapter.toggleExpansion(position);
                    collapseView(position);
                } else {
                    adapter.toggleExpansion(position);
                    expandView(position);
                }
            }
        });
    }

    /**
     * Empty here, so expansion is done only by the click listener; in FlexibleAdapter this method
     * itself asks the adapter to expand.
     */
    public void expandView(int position) {
    }

    public void collapseView(int position) {
    }
}
