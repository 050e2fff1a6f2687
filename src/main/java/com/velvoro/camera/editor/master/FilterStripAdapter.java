/*
 * Concrete filter strip adapter with two kinds of tiles: type 1 is a filter cell and type 3 is a
 * store entry tile. A row's type comes from the base getItemViewType. Binding a filter cell sets
 * its thumbnail, name, selection marks and badges, and routes a tap into the base onFilterClicked
 * flow. Binding the store tile tints its icon, shows its new-mark, and reports a tap to the
 * listener with a null filter. Camera mode (mode 1) switches text and tint from black to white and
 * changes how tall the tiles are.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.colorcam.engine.filter.FilterInfo;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class FilterStripAdapter extends FilterAdapter {

    FilterStripAdapter(Activity activity, List<FilterInfo> filters, int mode, String source, FilterSelectListener listener) {
        super(activity, filters, mode, source, listener);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Filter cells are 52dp wide and the store tile is narrowed to 40dp. A height of -2 is
        // WRAP_CONTENT in camera mode, and -1 is MATCH_PARENT otherwise.
        int width = DensityUtils.dpToPx(52.0f);
        int height = isCameraMode() ? -2 : -1;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            holder = new StripViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cw, parent, false));
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cx, parent, false);
            holder = new RecyclerView.ViewHolder(view) {
            };
            width = DensityUtils.dpToPx(40.0f);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        if (holder != null) {
            holder.itemView.setLayoutParams(layoutParams);
        }
        return holder;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        // The type is computed again from the position instead of from the holder, so it always
        // matches what onCreateViewHolder built for this row.
        int viewType = getItemViewType(position);
        if (viewType != 3) {
            if (viewType == 1) {
                final StripViewHolder filterHolder = (StripViewHolder) holder;
                final FilterInfo info = filters.get(position);
                // The "origin" entry shows a localized label instead of its stored name.
                if (TextUtils.equals(info.type, "origin")) {
                    filterHolder.nameLabel.setText(holder.itemView.getContext().getString(R.string.a7v));
                } else {
                    filterHolder.nameLabel.setText(info.name);
                }
                if (!isCameraMode()) {
                    filterHolder.nameLabel.setTextColor(Color.BLACK);
                } else {
                    filterHolder.nameLabel.setTextColor(Color.WHITE);
                }
                // The image loads only on a full bind. Selection-only refreshes from
                // setSelectedIndex carry a payload and skip it, which avoids reloading the image
                // and flicker.
                if (payloads.isEmpty()) {
                    String imagePath = TextUtils.equals(info.type, "origin") ? "file:///android_asset/filters/filterPreview/" + info.name + ".webp" :
                            FilterAssets.isBuiltIn(info.name) ? "file:///android_asset/filters/filterPreview/" + info.name + ".webp" : info.getPreviewUrlPrefix() + info.name + "-preview.webp";
                    Glide.with(filterHolder.itemView.getContext()).load(imagePath).apply(new RequestOptions().transform(new CenterCrop())).into(filterHolder.thumbnail);
                }
                if (FeatureNewMarkManager.getInstance().hasNewMark(info)) {
                    filterHolder.ownedBadge.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.ownedBadge.setVisibility(View.GONE);
                }
                // The selected cell shows its frame. A selected origin cell, or any selected cell
                // in camera mode, gets a check mark; otherwise in edit mode it gets the edit icon.
                if (position == selectedIndex) {
                    filterHolder.selectedFrame.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(info.type, "origin") || isCameraMode()) {
                        filterHolder.editIcon.setVisibility(View.GONE);
                        filterHolder.checkMark.setVisibility(View.VISIBLE);
                    } else {
                        filterHolder.editIcon.setVisibility(View.VISIBLE);
                        filterHolder.checkMark.setVisibility(View.GONE);
                    }
                } else {
                    filterHolder.selectedFrame.setVisibility(View.GONE);
                    filterHolder.editIcon.setVisibility(View.GONE);
                    filterHolder.checkMark.setVisibility(View.GONE);
                }
                // Downloaded filters show neither badge. A filter with ad or reward unlock enabled
                // in config gets the ad badge. Any other undownloaded filter gets the VIP badge.
                if (info.isDownloaded()) {
                    filterHolder.vipBadge.setVisibility(View.GONE);
                    filterHolder.adBadge.setVisibility(View.GONE);
                } else if ((info.adUnlock && BeautyStickerConfig.isAdUnlockEnabled()) || (info.needUnlock && BeautyStickerConfig.isRewardUnlockEnabled())) {
                    // INVISIBLE rather than GONE keeps the VIP badge's space, so the ad badge sits
                    // in the same layout.
                    filterHolder.vipBadge.setVisibility(View.INVISIBLE);
                    filterHolder.adBadge.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.vipBadge.setVisibility(View.VISIBLE);
                    filterHolder.adBadge.setVisibility(View.GONE);
                }
                // Every bind hides the progress bar, so a rebind clears any loading state shown
                // earlier.
                filterHolder.loadingBar.setVisibility(View.GONE);
                if (info.needUnlock && RewardVideoAlert.isLocked(info.getUniqueName())) {
                    filterHolder.lockBadge.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.lockBadge.setVisibility(View.GONE);
                }
                // The listener captures the position at bind time; a later insert or remove
                // without a rebind would keep the old value.
                holder.itemView.setOnClickListener(v -> onItemClick(info, filterHolder, position, v));
                return;
            }
            return;
        }
        final ImageView newMark = holder.itemView.findViewById(R.id.kl);
        ImageView storeIconView = holder.itemView.findViewById(R.id.kk);
        if (isCameraMode()) {
            storeIconView.setColorFilter(Color.WHITE);
        } else {
            storeIconView.setColorFilter(Color.BLACK);
        }
        // Camera mode and edit mode keep separate new-mark keys, so visiting the store from one
        // mode leaves the other mode's mark alone.
        final FeatureNewMarkManager.FeatureKey clickKey = isCameraMode() ? FeatureNewMarkManager.cameraFilterPlus : FeatureNewMarkManager.editFilterPlus;
        if (FeatureNewMarkManager.getInstance().hasNewMark(clickKey)) {
            newMark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tile's size the same whether or not the mark is shown.
            newMark.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> onStoreItemClick(newMark, clickKey, v));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private void onStoreItemClick(ImageView newMark, FeatureNewMarkManager.FeatureKey clickKey, View v) {
        if (listener != null) {
            // A null filter with needShowLog true is how the listener learns the store tile was
            // tapped. The listener is told before the new-mark is cleared.
            listener.onFilterSelected(null, true);
        }
        // The visit is recorded only when the mark is still visible, so repeated taps record it
        // once.
        if (newMark.getVisibility() == View.VISIBLE) {
            newMark.setVisibility(View.INVISIBLE);
            FeatureNewMarkManager.getInstance().markVisited(clickKey);
        }
    }

    private void onItemClick(FilterInfo info, StripViewHolder filterHolder, int position, View v) {
        onFilterClicked(info, filterHolder, position);
    }

    final class StripViewHolder extends FilterViewHolder {
        /**
         * Looks up every view the base FilterViewHolder declares, so bindFilter can use any of
         * them on a strip cell.
         */
        StripViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ek);
            nameLabel = itemView.findViewById(R.id.eo);
            checkMark = itemView.findViewById(R.id.en);
            editIcon = itemView.findViewById(R.id.ef);
            loadingBar = itemView.findViewById(R.id.eh);
            vipBadge = itemView.findViewById(R.id.eg);
            adBadge = itemView.findViewById(R.id.ei);
            ownedBadge = itemView.findViewById(R.id.ee);
            selectedFrame = itemView.findViewById(R.id.em);
            lockBadge = itemView.findViewById(R.id.el);
        }
    }
}
