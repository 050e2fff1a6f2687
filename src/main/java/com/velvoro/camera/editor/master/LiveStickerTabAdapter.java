/*
 * Shows one image tab per sticker group in the horizontal tab strip. Each image is loaded with
 * Glide from the group base URL plus the group name and -tab.png. The selected tab is drawn in
 * color and the others in grayscale. An unselected group with a new mark shows a badge until its
 * tab has been selected once. selectTab rebinds the old and new tabs with a selection payload, so
 * only their style changes and the images are not reloaded; clicks are wired through
 * TabImageClickCallback once each image load ends.
 */
package com.velvoro.camera.editor.master;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.widget.NewMarkImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;

public class LiveStickerTabAdapter extends RecyclerView.Adapter {
    protected List<LiveStickerGroup> groups;
    protected int selectedIndex;
    /**
     * Marker payload; a bind that carries it restyles the tab without reloading its image.
     */
    protected Object selectionPayload = new Object();
    protected OnTabClickListener tabClickListener;
    /**
     * Saturation 0 turns unselected tab images grayscale.
     */
    private final ColorMatrixColorFilter grayFilter;
    /**
     * Names of groups whose tab has been selected while this adapter lived; their new mark is not
     * shown again.
     */
    Set<String> shownNewMarks;

    private RequestOptions placeholderOptions = new RequestOptions().
            placeholder(R.drawable.ic_webp_live_sticker_tab_place_holder).
            error(R.drawable.ic_webp_live_sticker_tab_place_holder);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        TabViewHolder viewHolder = (TabViewHolder) holder;

        NewMarkImageView tabImage = viewHolder.tabImage;

        LiveStickerGroup group = groups.get(position);

        boolean selected = (this.selectedIndex == position);

        // An empty payload list means a full bind: badge, style, image and click handling.
        if (payloads.isEmpty()) {
            boolean withNewMark = !selected && FeatureNewMarkManager.getInstance().hasNewMark(group)
                    && !shownNewMarks.contains(group.name);

            if (withNewMark) {
                tabImage.setShowNewMark(true);
            } else {
                tabImage.setShowNewMark(false);
            }

            updateTabStyle(selected, tabImage, group);

            RequestBuilder<Drawable> request = Glide.with(AppContext.getContext()).load(LiveStickerGroup.getBaseUrl() + group.name + "-tab.png").apply(placeholderOptions);

            // The click handler is attached by this listener when the load finishes, whether it
            // succeeds or fails.
            request.listener(new TabImageClickCallback(this, tabImage, position));

            request.into(tabImage);
        } else if (payloads.contains(selectionPayload)) {
            updateTabStyle(selected, tabImage, group);
        }
    }

    LiveStickerTabAdapter(int defaultIndex, List<LiveStickerGroup> groups, OnTabClickListener listener) {
        this.selectedIndex = defaultIndex;
        this.groups = groups;
        this.tabClickListener = listener;
        this.shownNewMarks = new HashSet<>();

        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0f);

        this.grayFilter = new ColorMatrixColorFilter(cm);
    }

    private void updateTabStyle(boolean selected, NewMarkImageView tabImage, LiveStickerGroup group) {
        if (selected) {
            shownNewMarks.add(group.name);
            tabImage.setColorFilter(null);
            // Selecting a tab that shows the badge clears the badge and records the group as
            // visited with the new mark manager.
            if (tabImage.newMarkShown) {
                tabImage.setShowNewMark(false);
                FeatureNewMarkManager.getInstance().markVisited(group);
            }
        } else {
            tabImage.setColorFilter(grayFilter);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public final void selectTab(int idx) {
        // The old and new tabs are each rebound with the payload; when idx equals the current
        // index, the same tab is simply restyled.
        notifyItemChanged(selectedIndex, selectionPayload);
        selectedIndex = idx;
        notifyItemChanged(selectedIndex, selectionPayload);
        if ("my".equals(groups.get(idx).name)) {
            EventLogger.logEvent("temp_my_tab_show");
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tab gets the screen width minus a fixed dimension, divided by 6.5, so six and a
        // half tabs fill that width. Example: a 1080 px screen with a 100 px dimension gives 980 /
        // 6.5 = 150.7, cast down to 150 px.
        double width = (double) DensityUtils.screenWidth - AppContext.getContext().getResources().
                getDimension(R.dimen.rq);

        View inflate = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.hl, parent, false);

        TabViewHolder viewHolder = new TabViewHolder(inflate);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (width / 6.5), ViewGroup.LayoutParams.MATCH_PARENT);

        viewHolder.itemView.setLayoutParams(layoutParams);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    final class TabViewHolder extends RecyclerView.ViewHolder {
        NewMarkImageView tabImage;

        TabViewHolder(View view) {
            super(view);
            this.tabImage = view.findViewById(R.id.t4);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int idx);
    }
}
