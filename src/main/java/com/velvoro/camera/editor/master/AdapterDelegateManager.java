/*
 * Routes RecyclerView adapter calls to the delegate registered for each row. A view type is a
 * delegate's position in the list, so all delegates must be added, in a fixed order, before the
 * first holder is created. Reordering them later would send existing holders to the wrong
 * delegate. Calls that get an item look the delegate up again through getItemViewType, while
 * holder callbacks use the view type stored on the holder.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the rows of an adapter to its delegates. A row's view type is the index of the first
 * delegate, in the order added, whose isForItem takes the item.
 */
public class AdapterDelegateManager<T> {
    private final List<BaseFilterAdapter> delegates = new ArrayList<>();

    public AdapterDelegateManager<T> addDelegate(BaseFilterAdapter delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * When two delegates accept the same item, the one added earlier wins. An item that no
     * delegate accepts throws instead of getting a fallback type.
     */
    public int getItemViewType(T item) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForItem(item)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate for " + item);
    }

    private BaseFilterAdapter delegateFor(int viewType) {
        // Rejects any view type outside 0..size-1 with a clear message instead of a bare
        // IndexOutOfBoundsException.
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalArgumentException("No delegate for view type " + viewType);
        }
        return delegates.get(viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateFor(viewType).createViewHolder(parent);
    }

    public void onBindViewHolder(T item, RecyclerView.ViewHolder holder, List payloads,
                                 boolean isLocked, boolean canNotUseVip) {
        // The delegate is found from the item, not from the holder, so the item must still match
        // the delegate that created this holder.
        delegateFor(getItemViewType(item)).bindViewHolder(item, holder, payloads, isLocked, canNotUseVip);
    }

    public int getSpanSize(T item) {
        return delegateFor(getItemViewType(item)).getSpanSize(item);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onViewRecycled(holder);
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return delegateFor(holder.getItemViewType()).onFailedToRecycleView(holder);
    }
}
