/*
 * Binds a list of sticker groups to a RecyclerView strip with one extra leading cell. The item
 * count is groups.size() + 1: with three groups there are four cells, and position 2 shows
 * groups.get(1). Tapping a group cell stores it as selected and redraws the whole strip, so only
 * the cell whose group equals the selection shows as selected. It then tells the listener. Tapping
 * the first cell only asks the listener to open the store.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;

/**
 * The horizontal strip of the user's sticker groups. Position 0 is the "store" cell and group i
 * sits at position i + 1; the selected group is highlighted.
 */
public final class StickerController extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onGroupSelected(StickerGroup group);

        void openStore();
    }

    /**
     * Replaced whole by setGroups; positions shift by one against this list.
     */
    private List<StickerGroup> groups;
    private final Listener listener;
    private final int itemBackground;
    /**
     * Compared with equals, so a group from a reloaded list still matches.
     */
    private StickerGroup selectedGroup;

    public StickerController(List<StickerGroup> groups, Listener listener, int itemBackground) {
        this.groups = groups;
        this.listener = listener;
        this.itemBackground = itemBackground;
    }

    public StickerGroup getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(StickerGroup group) {
        selectedGroup = group;
        // A full refresh, because the old and new selected cells are not tracked by position.
        notifyDataSetChanged();
    }

    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the store cell, type 1 a group icon.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cell kinds are square, with R.dimen.rq as the side length.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.rq);
        View view;
        if (viewType == 0) {
            TextView store = new TextView(parent.getContext());
            store.setText(R.string.stickers_store);
            store.setGravity(android.view.Gravity.CENTER);
            view = store;
        } else {
            ImageView icon = new ImageView(parent.getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = icon;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setBackgroundResource(itemBackground);
        // An empty anonymous holder: each bind works on itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The store cell needs no data, only its click action.
        if (position == 0) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openStore();
                }
            });
            return;
        }
        // The store cell occupies position 0, so group positions are offset by one.
        final StickerGroup group = groups.get(position - 1);
        holder.itemView.setSelected(group.equals(selectedGroup));
        // The "-store.webp" image of the group, with drawable jh shown while loading and on error.
        Glide.with(holder.itemView.getContext()).load(group.getResourceUrl("-store.webp"))
                .apply(new RequestOptions().placeholder(R.drawable.jh).error(R.drawable.jh))
                .into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            // Selects locally first, so the strip is already redrawn when the listener runs.
            setSelectedGroup(group);
            if (listener != null) {
                listener.onGroupSelected(group);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The added one is the store cell, so an empty list still shows one cell.
        return groups.size() + 1;
    }
}
