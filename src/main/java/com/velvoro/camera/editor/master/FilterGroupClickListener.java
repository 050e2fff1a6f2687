/*
 * Click handler for a group card's thumbnail. It reports the group to the adapter's selection
 * listener, then hides the new-mark icon and records the group as visited, but only if that icon
 * is still showing, so later binds leave it hidden.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

import com.keyboard.colorcam.engine.filter.FilterGroup;

final class FilterGroupClickListener implements View.OnClickListener {
    final FilterGroupAdapter2 adapter;
    private FilterGroup group;
    private FilterViewHolder holder;

    FilterGroupClickListener(FilterGroupAdapter2 filterGroupAdapter2, FilterGroup group2, FilterViewHolder holder2) {
        this.adapter = filterGroupAdapter2;
        this.group = group2;
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectionListener.onFilterGroupClick(this.group);
        if (this.holder.lockIcon.getVisibility() == View.VISIBLE) {
            this.holder.lockIcon.setVisibility(View.GONE);
            FeatureNewMarkManager.getInstance().markVisited(this.group);
        }
    }
}
