/*
 * Shows live stickers in a RecyclerView, with all per-row work done by one LiveStickerDelegate
 * registered in an AdapterDelegateManager. Each adapter callback looks up the sticker at the given
 * position and passes it, with the holder, to the manager, which dispatches to the delegate.
 * Attach, detach, recycle and failed-recycle events go straight through with the holder alone. The
 * delegate receives notifyDataSetChanged as a callback so it can redraw the whole list. When the
 * list uses a GridLayoutManager, the column span of each item also comes from the delegate.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveSticker;

import java.util.Collections;
import java.util.List;

public final class LiveStickerAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    AdapterDelegateManager<LiveSticker> delegateManager;

    {
        delegateManager = new AdapterDelegateManager<>();
    }

    List<LiveSticker> liveStickers;

    /**
     * Public so that other code can reach the delegate this adapter created; it is the only
     * delegate added.
     */
    public LiveStickerDelegate liveStickerDelegate;

    public LiveStickerAdapter3(Activity activity, final OnLiveStickerClickListener listener,
                               List<LiveSticker> liveStickers, Fragment parent) {
        final RecyclerAdapterHost dataChangeCallback = LiveStickerAdapter3.this::notifyDataSetChanged;
        liveStickerDelegate = new LiveStickerDelegate(activity, listener, dataChangeCallback, parent);
        delegateManager.addDelegate(liveStickerDelegate);

        this.liveStickers = liveStickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return delegateManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Used when RecyclerView binds without payloads; it binds the same way as the payload
        // overload called with an empty list.
        delegateManager.onBindViewHolder(liveStickers.get(i),
                viewHolder, Collections.emptyList(), false, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> adapterPayloads) {
        LiveSticker liveSticker = liveStickers.get(position);
        delegateManager.onBindViewHolder(liveSticker, viewHolder, adapterPayloads, false, false);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(liveStickers.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the get calls in the other methods still need a list to be
        // set.
        return liveStickers == null ? 0 : liveStickers.size();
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
        // Only grid layouts get a span lookup; with other layout managers every item takes its
        // default size. The lookup reads liveStickers at call time, so the list must stay in step
        // with getItemCount.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Span sizes come from the delegate of each item
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return delegateManager.getSpanSize(liveStickers.get(position));
                }
            });
        }
    }

    public interface OnLiveStickerClickListener {
        void onLiveStickerClick(LiveSticker liveSticker);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with the row and not with the sticker.
        return position;
    }
}
