/*
 * Feeds the challenge page's gallery grid. The image URL list comes from remote config, chosen by
 * the same Instagram-entry condition as the page, and each card is loaded with Glide at a fixed
 * size.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class ChallengeGalleryAdapter extends RecyclerView.Adapter {

    /**
     * Read once in the constructor. Its size is the item count, and each bound position indexes
     * into it.
     */
    private List<String> urls;
    private DisplayImageOptions imageOptions;
    private int itemWidth;
    private int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChallengeGalleryAdapter.GalleryViewHolder galleryViewHolder = (ChallengeGalleryAdapter.GalleryViewHolder) holder;
        // Loads through the application context, so the request is tied to the application's
        // lifecycle rather than the hosting activity's.
        Glide.with(AppContext.getContext()).load(urls.get(position)).into(galleryViewHolder.image);

    }

    /**
     * itemWidth and itemHeight are the pixel card size computed by ChallengeActivity.
     */
    ChallengeGalleryAdapter(int itemWidth, int itemHeight) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheOnDisk(true);
        this.imageOptions = builder.build();
        urls = InstagramUtils.isInstagramEntryEnabled() ? RemoteConfig2.getList("Application", "Home", "Challenge", "ChallengeInstagram","galleryUrlList") : RemoteConfig2.getList("Application", "Home", "Challenge", "ChallengeNoInstagram", "galleryUrlList");
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d2, parent, false);
        ChallengeGalleryAdapter.GalleryViewHolder result = new ChallengeGalleryAdapter.GalleryViewHolder(view);
        // These fixed params replace the layout's own, so every card has the same width and height
        // whatever the image size.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        result.itemView.setLayoutParams(lp);
        return result;
    }

    final class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        GalleryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fb);
        }

    }

}
