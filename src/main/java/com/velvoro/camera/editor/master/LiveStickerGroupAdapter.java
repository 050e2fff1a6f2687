/*
 * Shows the live sticker group tabs as a row of text labels, one of them selected at a time, and
 * decides for each label whether to show a "new" mark. Selection lives in selectedPosition. A tap
 * goes through onItemClick, which redraws the old and new tabs through setSelectedPosition and
 * then tells the OnGroupSelectListener. The names of groups that have been selected are kept in
 * newMarkedNames for the life of the adapter, so their mark stays hidden.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.widget.NewMarkTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LiveStickerGroupAdapter extends RecyclerView.Adapter {
    private int selectedPosition = 0;
    private List<LiveStickerGroup> groups;
    private OnGroupSelectListener selectionListener;
    private Set<String> newMarkedNames;

    final class GroupViewHolder extends RecyclerView.ViewHolder {
        NewMarkTextView nameView;

        GroupViewHolder(final View view) {
            super(view);
            nameView = (NewMarkTextView) view.findViewById(R.id.a78);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.g3, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupViewHolder viewHolder = (GroupViewHolder) holder;

        LiveStickerGroup item = groups.get(position);
        final NewMarkTextView textView = viewHolder.nameView;
        // showName is used when it is non-empty; otherwise the internal name is shown.
        textView.setText(TextUtils.isEmpty(item.showName) ? item.name : item.showName);

        final boolean isItemSelected = selectedPosition == position;
        textView.setSelected(isItemSelected);
        // The mark shows only for a group that is unselected, still flagged by
        // FeatureNewMarkManager and not yet selected in this adapter. Every other case hides the
        // mark and records the group as visited. For example, a flagged group keeps its mark until
        // it is tapped. On the rebind after the tap it takes the else branch, markVisited runs,
        // and its name is added below.
        if (!isItemSelected && FeatureNewMarkManager.getInstance().hasNewMark(item) && !newMarkedNames.contains(item.name)) {
            textView.setShowNewMark(true);
        } else {
            textView.setShowNewMark(false);
            FeatureNewMarkManager.getInstance().markVisited(item);
        }
        if (isItemSelected) {
            newMarkedNames.add(item.name);
            textView.setShowNewMark(false);
        }

        // The position is captured at bind time, so the listener is correct only while the row is
        // rebound whenever items move.
        textView.setOnClickListener(view -> onItemClick(position, view));
    }

    public LiveStickerGroupAdapter(final List<LiveStickerGroup> groups,
                                   final OnGroupSelectListener listener) {
        this.groups = groups;
        selectionListener = listener;
        newMarkedNames = new HashSet<>();
    }

    private void onItemClick(final int position, final View view) {
        setSelectedPosition(position);
        selectionListener.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public final void setSelectedPosition(final int selectedPosition) {
        // The old row is notified before the field changes so that it redraws as unselected.
        // Selecting the current position again notifies that row twice.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }

    public interface OnGroupSelectListener {
        void onItemSelected(int position);
    }
}
