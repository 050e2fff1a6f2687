/*
 * Click handler for a filter card's thumbnail whose only job is to clear the new mark. It hides
 * the mark icon and records the filter as visited only when the icon is showing and
 * FilterItemAdapter.isFilterUnlocked returns false.
 */
package com.velvoro.camera.editor.master;

import android.view.View;

import com.keyboard.colorcam.engine.filter.FilterInfo;

final class FilterItemClickListener implements View.OnClickListener {
    private final FilterItemAdapter adapter;
    FilterInfo info;
    FilterViewHolder holder;

    FilterItemClickListener(FilterItemAdapter filterItemAdapter, FilterInfo info2, FilterViewHolder holder2) {
        this.adapter = filterItemAdapter;
        this.info = info2;
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.lockIcon.getVisibility() == View.VISIBLE && !FilterItemAdapter.isFilterUnlocked(this.info)) {
            this.holder.lockIcon.setVisibility(View.GONE);
            FeatureNewMarkManager.getInstance().markVisited(this.info);
        }
    }
}
