package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.engine.filter.FilterInfo;

/**
 * Loader listener for the filtered thumbnail. Both callbacks return false. The original is
 * requested only after the thumbnail succeeds.
 */
final class FilterThumbnailRequestListener implements ImageListener {
    final FilterItemAdapter adapter;
    private FilterInfo info;
    private FilterViewHolder holder;
    private ImageDecodeSize decodeSize;

    FilterThumbnailRequestListener(FilterItemAdapter filterItemAdapter, FilterInfo info2, FilterViewHolder holder2, ImageDecodeSize decodeSize2) {
        this.adapter = filterItemAdapter;
        this.info = info2;
        this.holder = holder2;
        this.decodeSize = decodeSize2;
    }

    @Override
    public boolean onResourceReady(Object model) {
        // load the unfiltered original so it can be revealed on touch
        if (this.info.isLocalAsset()) {
            // Local filters read the original from their local directory by name. Remote ones
            // build the address from the base URL, FilterOriginal/ and assetName.
            ImageFetcher.getInstance().displayImage(this.info.getLocalDir() + this.info.name + "-original.webp", new ImageViewWrapper(this.holder.originalThumbnail), this.adapter.displayOptions, this.decodeSize, new OriginalImageLoadListener(this.adapter, this.holder));
        } else {
            ImageFetcher.getInstance().displayImage(FilterAssets.getBaseUrl() + "FilterOriginal/" + this.info.assetName + "-original.webp", new ImageViewWrapper(this.holder.originalThumbnail), this.adapter.displayOptions, this.decodeSize, new OriginalImageLoadListener(this.adapter, this.holder));
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(ImageResource source) {
        return false;
    }
}
