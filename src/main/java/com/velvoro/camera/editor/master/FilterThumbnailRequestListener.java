/*
 * Glide request listener for a filter card's thumbnail. Once the filtered thumbnail loads, it uses
 * Universal Image Loader to load the unfiltered original into the card's second image view. The
 * OriginalImageLoadListener it attaches adds the press-to-reveal touch handling after that load.
 * If the thumbnail fails, nothing more is loaded.
 */
package com.velvoro.camera.editor.master;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import android.graphics.drawable.Drawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class FilterThumbnailRequestListener implements RequestListener<Drawable> {
    final FilterItemAdapter adapter;
    private FilterInfo info;
    private FilterViewHolder holder;
    private ImageSize decodeSize;

    FilterThumbnailRequestListener(FilterItemAdapter filterItemAdapter, FilterInfo info2, FilterViewHolder holder2, ImageSize decodeSize2) {
        this.adapter = filterItemAdapter;
        this.info = info2;
        this.holder = holder2;
        this.decodeSize = decodeSize2;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // load the unfiltered original so it can be revealed on touch
        if (this.info.isLocalAsset()) {
            // Local assets read the original from the filter's local directory by filter name.
            // Remote ones build a URL from the asset base URL, the FilterOriginal folder and
            // assetName. Both paths end in -original.webp.
            ImageLoader.getInstance().displayImage(this.info.getLocalDir() + this.info.name + "-original.webp", new ImageViewAware(this.holder.originalThumbnail), this.adapter.displayOptions, this.decodeSize, new OriginalImageLoadListener(this.adapter, this.holder), null);
        } else {
            ImageLoader.getInstance().displayImage(FilterAssets.getBaseUrl() + "FilterOriginal/" + this.info.assetName + "-original.webp", new ImageViewAware(this.holder.originalThumbnail), this.adapter.displayOptions, this.decodeSize, new OriginalImageLoadListener(this.adapter, this.holder), null);
        }
        // Returning false lets Glide put the thumbnail into its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException source, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling.
        return false;
    }
}
