/*
 * Adapter for a list of HomeListItem entries on top of a header/footer adapter. It hands content
 * view types, holder creation and binding to an AdapterDelegateManager. Holder lifecycle callbacks
 * reach the delegates only for non-negative view types. A null item list counts as empty.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public final class ViewEvents extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
    public static String payloadNewAnimation = "PAYLOAD_NEW_ANIMATION";
    private List<HomeListItem> items;
    private AdapterDelegateManager<HomeListItem> delegateManager;

    @Override public final int getContentCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override public final int getContentViewType(int position) {
        // The type comes from the item at this position, through the delegate manager.
        return delegateManager.getItemViewType(items.get(position));
    }


    @Override public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.onCreateViewHolder(parent, viewType);
    }


    @Override public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Holders with a negative view type are not bound; others get their item, the payloads and
        // two false flags.
        boolean viewTypeNotItem = holder.getItemViewType() < 0;
        if (!viewTypeNotItem) {
            delegateManager.onBindViewHolder(items.get(position), holder, payloads, false, false);
        }
    }

    @Override public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only non-negative types reach the delegates, the same content types that bind handles.
        if (holder.getItemViewType() >= 0) {
            delegateManager.onViewAttachedToWindow(holder);
        }
    }

    @Override public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() >= 0) {
            delegateManager.onViewDetachedFromWindow(holder);
        }
    }

    @Override public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() >= 0) {
            delegateManager.onViewRecycled(holder);
        }
    }

    /**
     * Negative types report false; others return the manager's answer.
     */
    @Override public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() >= 0) {
            return delegateManager.onFailedToRecycleView(holder);
        }
        return false;
    }

    /**
     * Callback that receives the position of a changed item.
     */
    public interface HomeItemClickListener {
        void onItemChanged(int position);
    }
}
