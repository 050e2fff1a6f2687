/*
 * Shows a list of filter groups in a RecyclerView. Creating, typing and binding each row is handed
 * to a FilterGroupAdapter2 registered in an AdapterDelegateManager, and taps are reported through
 * OnFilterGroupClickListener.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.keyboard.colorcam.engine.filter.FilterGroup;

import java.util.Collections;
import java.util.List;

public final class FilterGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AdapterDelegateManager<FilterGroup> delegateManager;

    private List<FilterGroup> filterGroups;

    {
        delegateManager = new AdapterDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(filterGroups.get(position));
    }

    public FilterGroupAdapter(final OnFilterGroupClickListener groupItemListener,
                              List<FilterGroup> filterGroupList) {
        final RecyclerAdapterHost dataChangeCallback = FilterGroupAdapter.this::notifyDataSetChanged;
        delegateManager.addDelegate(new FilterGroupAdapter2(groupItemListener));
        // The list is kept by reference, so later edits by the caller appear after a notify call.
        filterGroups = filterGroupList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return delegateManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // No payloads are passed, so every bind is a full bind.
        delegateManager.onBindViewHolder(filterGroups.get(i), viewHolder, Collections.emptyList(),
                false, false);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return filterGroups == null ? 0 : filterGroups.size();
    }

    public interface OnFilterGroupClickListener {
        void onFilterGroupClick(FilterGroup filterGroup);
    }
}
