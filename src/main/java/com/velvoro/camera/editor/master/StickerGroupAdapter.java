/*
 * Lists sticker groups in a RecyclerView, with all row work done by one StickerGroupDelegate
 * registered in an AdapterDelegateManager. Each callback looks up the group at the given position
 * and passes it, with the holder, to the manager. Lifecycle callbacks go straight through with the
 * holder alone. The delegate receives notifyDataSetChanged as a callback so it can redraw the
 * whole list. When a GridLayoutManager is used, the delegate also decides each item's span. Taps
 * reach the caller through OnStickerGroupClickListener.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.Collections;
import java.util.List;

public final class StickerGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AdapterDelegateManager<StickerGroup> delegateManager;

    {
        delegateManager = new AdapterDelegateManager<>();
    }

    List<StickerGroup> stickerGroups;

    public StickerGroupAdapter(Activity activity, final OnStickerGroupClickListener listener, List<StickerGroup> stickerGroups) {
        final RecyclerAdapterHost dataChangeCallback = StickerGroupAdapter.this::notifyDataSetChanged;
        delegateManager.addDelegate(new StickerGroupDelegate(activity, listener, dataChangeCallback));

        // The list is kept by reference, so later changes by the caller appear after a notify
        // call; a null list shows as empty.
        this.stickerGroups = stickerGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return delegateManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Forwards with an empty payload list, so both bind paths run the same code.
        onBindViewHolder(viewHolder, i, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> adapterPayloads) {
        StickerGroup stickerGroup = stickerGroups.get(position);
        delegateManager.onBindViewHolder(stickerGroup,
                viewHolder, adapterPayloads, false, false);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(stickerGroups.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but the position lookups elsewhere still need a list.
        return stickerGroups == null ? 0 : stickerGroups.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegateManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegateManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegateManager.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The delegate's answer decides whether RecyclerView recycles the holder anyway.
        return delegateManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup. The lookup reads stickerGroups at call time,
        // so the list must match getItemCount.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Span sizes come from the delegate of each item
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return delegateManager.getSpanSize(stickerGroups.get(position));
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    /**
     * Both callbacks receive the group of the row: one for a tap on the group and one for its
     * action.
     */
    public interface OnStickerGroupClickListener {
        void onStickerGroupClick(StickerGroup stickerGroup);

        void onStickerGroupAction(StickerGroup stickerGroup);
    }
}
