/*
 * Models one collapsible header row in a FlexibleAdapter list that owns a list of FileItem
 * children and shows a three-state check box summing up their selection. Tapping the box pushes
 * one selection to every child through FileItem.updateSelection. Each child then calls back into
 * updateCheckedState, so the header's state is recomputed from the children before the whole
 * adapter is redrawn. The header's view holder redraws its own row after an expand or collapse, so
 * the arrow icon matches the new state.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerio.feature.ui.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;


import net.vallara.ads.interstitialad.NativeInterstitial.UI.RobotoMediumTextView;

public final class FileGroupItem extends AbstractFlexibleItem implements IExpandable, IHeader {

    /**
     * Read by the adapter through isExpanded and changed through setExpanded; bindViewHolder picks
     * the arrow icon from it.
     */
    private boolean expanded = true;
    // 0 = unchecked, 1 = partly checked, 2 = checked
    int checkedState = 0;
    /**
     * Public and mutable: callers fill it, and getSubItems returns this same list, so changing it
     * changes what the adapter expands.
     */
    public List<FileItem> children = new ArrayList<>();

    private int titleType;
    private String title;

    public FileGroupItem(int titleType, String title) {
        this.titleType = titleType;
        this.title = title;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<FileItem> getSubItems() {
        return children;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new FileGroupViewHolder(layoutInflater.inflate(getLayoutRes(), viewGroup, false), flexibleAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.g6;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
        FileGroupViewHolder holder = (FileGroupViewHolder) viewHolder;
        // Only titleType 1 to 4 sets a title; any other value leaves whatever text the reused view
        // already holds.
        switch (titleType) {
            case 1:
                holder.titleView.setText(R.string.aqt);
                break;
            case 2:
                holder.titleView.setText(R.string.aqs);
                break;
            case 3:
                holder.titleView.setText(R.string.aqu);
                break;
            case 4:
                holder.titleView.setText(R.string.aqr);
                break;
        }
        holder.expandIcon.setImageResource(expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
        holder.summaryView.setText(title);
        holder.checkBox.setCheckedState(checkedState);
        // The tag carries this group to the click listener below.
        holder.checkBox.setTag(this);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onClick(ThreeStatesCheckBox checkBox, int checkedState) {
                FileGroupItem group = (FileGroupItem) checkBox.getTag();
                // The new state comes from the stored state, not from the state the box reports.
                // Unchecked (0) and partly checked (1) both become checked (2), and checked
                // becomes unchecked (0). Example: 1 of 3 children selected gives state 1, so a tap
                // selects all three.
                boolean selected = (FileGroupItem.this.checkedState == 0)
                        || (FileGroupItem.this.checkedState == 1);
                group.checkedState = selected ? 2 : 0;
                // Each child updates the manager's selected files and then calls
                // updateCheckedState on its own group when one is linked, so the state set above
                // is recomputed once per child.
                for (FileItem child: group.children) {
                    child.updateSelection(selected);
                }
                // A full refresh, since the header and every child row may have changed.
                flexibleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * Derives the state from the children's selected flags: none selected gives 0, all gives 2,
     * anything in between gives 1. Example: 2 of 5 selected gives 1. With no children the count is
     * 0 and the first branch wins, so an empty group reads as unchecked.
     */
    public void updateCheckedState() {
        int checkedCount = 0;
        for (FileItem child: children) {
            if (child.selected) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            checkedState = 0;
        } else if (checkedCount == children.size()) {
            checkedState = 2;
        } else {
            checkedState = 1;
        }
    }

    final class FileGroupViewHolder extends ExpandableViewHolder {

        RobotoMediumTextView titleView;
        TextView summaryView;
        AppCompatImageView expandIcon;
        ThreeStatesCheckBox checkBox;

        public FileGroupViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            titleView = view.findViewById(R.id.pv);
            expandIcon = view.findViewById(R.id.pu);
            checkBox = view.findViewById(R.id.pt);
            summaryView = view.findViewById(R.id.pw);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean forward) {
            // Rows bound while scrolling slide in over the adapter's RecyclerView.
            AnimatorHelper.slideInAnimator(list, itemView, adapter.getRecyclerView());
        }

        @Override
        public void expandView(int position) {
            super.expandView(position);
            // redraw the header so the expand icon follows the new state
            if (adapter.isExpanded(position)) {
                // Boolean.TRUE is a payload, so the adapter treats this as a partial change of the
                // header row; bindViewHolder runs again and picks the new arrow icon.
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }

        @Override
        public void collapseView(int position) {
            super.collapseView(position);
            // Redraws only when the collapse took effect, the same way expandView does.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }
    }
}
