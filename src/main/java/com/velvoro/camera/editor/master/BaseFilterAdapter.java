package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row kind of a list: AdapterDelegateManager asks each delegate in turn whether it takes an
 * item, then lets that delegate create and bind the row.
 */
public abstract class BaseFilterAdapter {
    public abstract boolean isForItem(Object item);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(Object item, RecyclerView.ViewHolder holder, List payloads,
                                        boolean isLocked, boolean canNotUseVip);

    /** Grid columns the row spans. */
    public int getSpanSize(Object item) {
        return 1;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return false;
    }
}
