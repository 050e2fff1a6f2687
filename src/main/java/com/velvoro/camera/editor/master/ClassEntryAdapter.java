/*
 * Shows ClassEntry objects in the platform's one-line item layout, writing each entry's name into
 * the row's text view. A tap on a row sends that row's entry to the OnEntryClickListener.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per ClassEntry, showing its name; a tap hands the entry to the listener.
 */
public final class ClassEntryAdapter extends RecyclerView.Adapter<ClassEntryAdapter.EntryHolder> {

    public interface OnEntryClickListener {
        void onEntryClick(ClassEntry entry);
    }

    /**
     * The caller's list itself is held, so changes to it show only after the adapter is notified.
     */
    private final List<ClassEntry> entries;
    private final OnEntryClickListener listener;

    public ClassEntryAdapter(List<ClassEntry> entries, OnEntryClickListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new EntryHolder(view);
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        ClassEntry entry = entries.get(position);
        holder.name.setText(entry.name);
        // Set again on every bind so a recycled row reports the entry now bound to it, not an
        // earlier one.
        holder.itemView.setOnClickListener(v -> listener.onEntryClick(entry));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static final class EntryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        EntryHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
