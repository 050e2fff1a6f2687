/*
 * Builds the filter strip view from state inherited from BaseFilterFragment: arguments, mode,
 * filters, source, listener, bottomPadding, recyclerView and adapter. It preselects the filter
 * named in the arguments and scrolls to it. Mode 2 switches to a different background, padding,
 * list height and tile spacing.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.filter.BaseFilterFragment;

public class FilterStripFragment extends BaseFilterFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.eq, container, false);
        // Setting a listener, even null, marks the root clickable, so taps on the strip's empty
        // space stop here and do not pass to views behind it.
        view.setOnClickListener(null);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
        String filterName = arguments.getString("filterInfo");
        recyclerView = view.findViewById(R.id.kc);
        // This is the default spacing unit; mode 2 replaces it with a dimension resource.
        // ItemSpacingDecoration multiplies it for the outer and group gaps.
        int padding = DensityUtils.dpToPx(3.0f);
        if (mode == 2) {
            view.setBackgroundResource(R.color.e7);
            int padding2 = getViewContext().getResources().getDimensionPixelSize(R.dimen.j_);
            recyclerView.setPadding(0, padding2, 0, padding2);
            recyclerView.getLayoutParams().height = getViewContext().getResources().getDimensionPixelSize(R.dimen.iv);
            padding = (int) getViewContext().getResources().getDimension(R.dimen.j5);
        }
        recyclerView.setLayoutManager(new CenterLayoutManager(getHostContext()));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(padding));
        adapter = new FilterStripAdapter(getHostActivity(), filters, mode, source, listener);
        int selectedIndex = indexOfFilter(filterName);
        // Selection is set before the adapter is attached, so the change notifications reach no
        // views and the first layout already draws the chosen row.
        adapter.setSelectedIndex(selectedIndex);
        recyclerView.setAdapter(adapter);
        recyclerView.smoothScrollToPosition(selectedIndex);
        return view;
    }

    /**
     * Adds horizontal gaps between tiles and a wider gap where the category changes between
     * neighbours. For example, with a spacing of 3px, row 0 gets 6px on the left and 3px on the
     * right.
     */
    final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.set(spacing * 2, 0, spacing, 0);
            } else if (pos == 1 || TextUtils.equals(filters.get(pos).category, filters.get(pos - 1).category)) {
                outRect.set(spacing, 0, spacing, 0);
            } else {
                // a wider gap where a new filter group starts
                outRect.set(spacing * 3, 0, spacing, 0);
            }
        }
    }
}
