/*
 * Provides the collapsible header for a group of ImageRowItem rows, using the same header layout
 * as FileGroupItem along with a three-state check box. Tapping the box builds a full flag map for
 * each row and passes it to ImageRowItem.updateCheckedMap, which keeps the manager's selected
 * files in step. When a single slot is tapped, a row recomputes checkedState here directly. The
 * header's view holder redraws itself after an expand or collapse, so the arrow icon matches the
 * new state.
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
import java.util.HashMap;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.Map;

public final class JunkGroupItem extends AbstractFlexibleItem implements IExpandable, IHeader {

    private boolean expanded = true;
    // 0 = unchecked, 1 = partly checked, 2 = checked
    int checkedState = 0;
    /**
     * Rows under this header; ImageRowItem also reads this list when it recomputes checkedState.
     */
    public List<ImageRowItem> items = new ArrayList<>();

    private int titleType;
    private String title;

    public JunkGroupItem(int titleType, String title) {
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
    public List<ImageRowItem> getSubItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new GroupViewHolder(layoutInflater.inflate(getLayoutRes(), viewGroup, false), flexibleAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.g6;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        // titleType 1 to 4 picks the title; other values leave the view's text unchanged.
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
                JunkGroupItem group = (JunkGroupItem) checkBox.getTag();
                // Unchecked or partly checked both lead to selecting everything; only a fully
                // checked group clears. Example: state 1 after one slot was tapped, so a tap on
                // the box checks every slot of every row.
                boolean selected = JunkGroupItem.this.checkedState == 0
                        || (JunkGroupItem.this.checkedState == 1);
                group.checkedState = selected ? 2 : 0;
                for (ImageRowItem child: group.items) {
                    Map<Integer, Boolean> checkMap = new HashMap<>();
                    // Slots without a file get false, so the map keeps all three keys, like the
                    // one the row's constructor builds.
                    for (int i = 0; i < 3; i++) {
                        if (i < child.files.size()) {
                            checkMap.put(i, selected);
                        } else {
                            checkMap.put(i, false);
                        }
                    }
                    // Each row gets its own new map, because updateCheckedMap keeps the map it
                    // receives and compares it with the row's old one first.
                    child.updateCheckedMap(checkMap);
                }
                flexibleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    final class GroupViewHolder extends ExpandableViewHolder {

        TextView titleView, summaryView;
        AppCompatImageView expandIcon;
        ThreeStatesCheckBox checkBox;

        public GroupViewHolder(View view, FlexibleAdapter adapter) {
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
