/*
 * Lists the filters of one filter group in a RecyclerView, with a single header row in front that
 * shows the group's name and description. The header sits at adapter position headerPosition and
 * every filter row is shifted one place down, so toFilterIndex and toAdapterPosition convert
 * between the two numberings. Filter rows are created, typed and bound by the
 * AdapterDelegateManager, which holds a FilterItemAdapter added in the constructor. The adapter
 * itself builds only the header and keeps header holders away from the delegates. The public
 * filters and selectedGroup fields must be set before the list is laid out, since getItemCount and
 * the header read them directly.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.keyboard.colorcam.engine.filter.FilterGroup;
import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.Collections;
import java.util.List;

public final class FilterAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type that marks the header. getItemViewType and onCreateViewHolder compare against it,
     * so a delegate view type equal to 101 would be built as a header.
     */
    private static int headerType = 101;

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TextView descriptionView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.kd);
            descriptionView = (TextView) itemView.findViewById(R.id.k8);
        }
    }

    public List<FilterInfo> filters;

    public FilterGroup selectedGroup;

    /**
     * Never changed from 0, so the header is always the first row.
     */
    private int headerPosition = 0;

    private AdapterDelegateManager<FilterInfo> delegateManager;

    {
        delegateManager = new AdapterDelegateManager<>();
    }

    /**
     * permissionHost is cast to Activity, so a host that is not an Activity throws
     * ClassCastException here. The delegate gets notifyDataSetChanged as its way to refresh the
     * whole list.
     */
    public FilterAdapter2(final PermissionHost permissionHost, final OnFilterClickListener onFilterClickListener) {
        // The host is the group screen, an Activity.
        delegateManager.addDelegate(new FilterItemAdapter((android.app.Activity) permissionHost, onFilterClickListener, this::notifyDataSetChanged));
    }

    /**
     * Maps an adapter position to an index in filters by skipping the header. With the header at
     * 0, position 3 gives filter 2. Position 0 returns 0, but callers pass only non-header
     * positions.
     */
    private int toFilterIndex(int adapterIndex) {
        if (adapterIndex <= headerPosition) {
            return adapterIndex;
        }
        return adapterIndex - 1;
    }

    /**
     * Inverse of toFilterIndex: filter 0 is shown at adapter position 1, and filter 4 at 5.
     */
    public final int toAdapterPosition(int filterIndex) {
        if (filterIndex < headerPosition) {
            return filterIndex;
        }
        return filterIndex + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header text is filled here and not in onBindViewHolder. selectedGroup must therefore
        // be non-null when the header is first created, and later changes to it do not appear on a
        // header holder that already exists.
        if (viewType == headerType) {
            final HeaderViewHolder holder = new HeaderViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.g1, viewGroup, false));
            holder.descriptionView.setText(selectedGroup.description);
            holder.descriptionView.setTextColor(Color.parseColor("#4c4c4c"));
            holder.nameView.setText(selectedGroup.name);
            return holder;
        }
        return delegateManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder(viewHolder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position,
                                 List<Object> adapterPayloads) {
        // Header rows need no binding; any other position is mapped to its filter before the
        // delegate binds it.
        if (getItemViewType(position) != headerType) {
            final FilterInfo filter = filters.get(toFilterIndex(position));
            delegateManager.onBindViewHolder(filter, viewHolder, adapterPayloads, false, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == headerPosition) {
            return headerType;
        }

        FilterInfo filter = filters.get(toFilterIndex(position));

        return delegateManager.getItemViewType(filter);
    }

    public interface OnFilterClickListener {

        void onFilterClick(FilterInfo filter);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; a null filters list throws NullPointerException here.
        return filters.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Header holders were not made by a delegate, so their lifecycle callbacks are not
        // forwarded.
        if (!(holder instanceof HeaderViewHolder)) {
            delegateManager.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderViewHolder)) {
            delegateManager.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderViewHolder)) {
            delegateManager.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderViewHolder)) {
            delegateManager.onFailedToRecycleView(holder);
        }
        // Returns false whatever the delegate answers, so RecyclerView does not recycle a holder
        // whose recycle failed.
        return false;
    }
}
