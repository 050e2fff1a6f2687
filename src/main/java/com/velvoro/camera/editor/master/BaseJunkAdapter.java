/*
 * Keeps a flat list of row items, an optional ad row first and then one ImageItem per photo in the
 * given order, alongside a plain list of the photos, and maps item classes to view types.
 * Selection lives in the subclass's ImageSelectionSet: binding reads it for each check box, and
 * the check box listener toggles it. updateCheckState and the check-box-only payload let callers
 * refresh a box without rebinding the photo. The one AdContainerView is moved into whichever frame
 * binds the ad row.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.keyboard.colorcam.photomanager.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The cleaner grids: the ad row first (full width), then one cell per photo with its check box. A
 * tap on a photo goes to the click listener, a tap on its check box toggles it in getPhotoSource();
 * the payload "NOTIFY_ONLY_CHECK_BOX" redraws only the check box.
 */
public abstract class BaseJunkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final String NOTIFY_ONLY_CHECK_BOX = "NOTIFY_ONLY_CHECK_BOX";
    private static final int TYPE_AD = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_GROUP = 2;

    public interface OnPhotoClickListener {
        void onPhotoClick(ImageInfo imageInfo);
    }

    final List<PhotoListItem> items = new ArrayList<>();
    final List<ImageInfo> images = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final OnPhotoClickListener listener;

    public BaseJunkAdapter(RecyclerView recyclerView, List<ImageInfo> images, OnPhotoClickListener listener,
                           AdContainerView adView) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        // With no ad view the photos start at position 0.
        if (adView != null) {
            items.add(new AdItem(adView));
        }
        for (ImageInfo image : images) {
            this.images.add(image);
            items.add(new ImageItem(image));
        }
        // The span lookup is installed only if a grid layout manager is set before construction.
        // Photo cells take one column, while ad and group rows take the whole width, for example
        // all 3 columns of a 3-span grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return items.get(position) instanceof ImageItem ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public abstract ImageSelectionSet getPhotoSource();

    public List<ImageInfo> getImages() {
        return images;
    }

    /** Shows the image's selection on its cell, if the cell is on screen. */
    public void updateCheckState(ImageInfo image) {
        for (int i = 0; i < items.size(); i++) {
            // Stops at the first matching cell. A position with no live holder, such as one
            // scrolled off screen, is skipped; onBindViewHolder reads the selection when that cell
            // binds again.
            if (items.get(i) instanceof ImageItem && ((ImageItem) items.get(i)).image.equals(image)) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof ImageHolder) {
                    ((ImageHolder) holder).checkBox.setCheckedState(getPhotoSource().containsImage(image));
                }
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PhotoListItem item = items.get(position);
        // Any item that is neither a photo nor a group is taken for the ad row, which
        // onBindViewHolder casts to AdItem.
        return item instanceof ImageItem ? TYPE_IMAGE : item instanceof GroupItem ? TYPE_GROUP : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_junk_item, parent, false));
        }
        if (viewType == TYPE_GROUP) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Full width and wrap-content height, so the frame takes the ad's own height.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list means a full bind.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        PhotoListItem item = items.get(position);
        if (item instanceof ImageItem) {
            final ImageInfo image = ((ImageItem) item).image;
            ImageHolder imageHolder = (ImageHolder) holder;
            // The box is set before the payload check, so a partial bind with
            // NOTIFY_ONLY_CHECK_BOX still refreshes it and skips the listeners and image load.
            imageHolder.checkBox.setCheckedState(getPhotoSource().containsImage(image));
            if (payloads.contains(NOTIFY_ONLY_CHECK_BOX)) {
                return;
            }
            // Listeners are set on every full bind, so a recycled holder acts for its new photo.
            imageHolder.checkBox.setOnCheckedChangeListener((button, checked) -> getPhotoSource().toggleImage(image));
            imageHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPhotoClick(image);
                }
            });
            // Glide.with(view) ties the load to that view, and into() replaces any earlier load
            // still pending for a recycled cell.
            Glide.with(imageHolder.photo).load(image.imagePath).into(imageHolder.photo);
        } else if (item instanceof GroupItem) {
            ((TextView) holder.itemView).setText(String.valueOf(((GroupItem) item).photoGroup.getPhotoCount()));
        } else {
            FrameLayout frame = (FrameLayout) holder.itemView;
            AdContainerView adView = ((AdItem) item).adView;
            // The single ad view may still sit in another frame after recycling. A view can have
            // only one parent, so it is removed from the old frame before being added here;
            // nothing happens when it is already in this frame.
            if (adView.getParent() != frame) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Clears whatever this recycled frame held before.
                frame.removeAllViews();
                frame.addView(adView);
            }
        }
    }

    /** A photo cell. */
    public class ImageItem implements PhotoListItem {
        final ImageInfo image;

        public ImageItem(ImageInfo image) {
            this.image = image;
        }
    }

    /** A row for a group of similar photos. */
    public class GroupItem implements PhotoListItem {
        final PhotoGroup photoGroup;

        public GroupItem(PhotoGroup photoGroup) {
            this.photoGroup = photoGroup;
        }
    }

    /** The ad row. */
    static final class AdItem implements PhotoListItem {
        final AdContainerView adView;

        AdItem(AdContainerView adView) {
            this.adView = adView;
        }
    }

    static final class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final CustomCheckBox checkBox;

        ImageHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photos_junk_photo);
            checkBox = (CustomCheckBox) itemView.findViewById(R.id.photos_junk_check);
        }
    }
}
