/*
 * Fills a ViewPager with one page for each media item that GalleryManager holds for sourceId, or
 * with a single page for one fixed item, and can splice in one extra placeholder page at
 * selectedPosition that hosts contentView. Positions after the placeholder map to item index
 * position - 1, and getCount adds one page for it, so getItemAt and getCount must agree on that
 * shift. A normal page loads its picture in one of three ways: through ImageLoader, through a
 * background video-frame task, or through a scaled decode task. The first two report to one shared
 * listener that sets the bitmap, notifies loadListener and caches video frames in an LRU cache
 * sized from the app's memory class. getItemPosition returns POSITION_NONE, so every data-set
 * change makes the pager recreate its live pages.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.support.v4.view.PagerAdapter;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
public final class MediaPagerAdapter extends PagerAdapter {

    /**
     * DEFAULT appears when loading fails or a page has no item. ERROR and ERROR2 appear while a
     * still or a video frame is loading. VIDEO_THUMBNAIL is the overlay icon on a loaded video
     * page.
     */
    private static final int DEFAULT = R.drawable.rs;
    private static final int VIDEO_THUMBNAIL = R.drawable.ic_video;
    private static final int ERROR = R.drawable.rr;
    private static final int ERROR2 = R.drawable.rt;


    /**
     * Used to look up items only while item is null.
     */
    public String sourceId;
    /**
     * When non-null, every non-placeholder position shows this one item, and the count is 1, or 2
     * with a placeholder.
     */
    public GalleryManager.MediaItem item;
    /**
     * Returned for selectedPosition, so instantiateItem builds the contentView page there.
     */
    private GalleryManager.MediaItem placeholderItem;

    /**
     * Must be set before setSelectedPosition is called with a real position, or that call is
     * ignored.
     */
    public ViewGroup contentView;
    /**
     * -1 means no placeholder page; any other value adds one page to getCount.
     */
    public int selectedPosition = -1;

    public ItemClickListener clickListener;
    public ItemLoadListener loadListener;
    public ViewPager viewPager;
    /**
     * Flips on each tap of the page image while clickListener is set, choosing which of two
     * background colours the pager gets next.
     */
    boolean backgroundToggled = false;

    public MediaPagerAdapter(String sourceId) {
        this();
        this.sourceId = sourceId;
    }

    /**
     * Holds only video frames, keyed by file path; stills are left to ImageLoader's own cache.
     */
    MemoryCache imageCache;

    private MediaPagerAdapter() {
        Context context = AppContext.getContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = activityManager.getMemoryClass();
        // Gives the cache one eighth of the memory class, in bytes: a 128 MB class gives
        // 1024*1024*128/8 = 16,777,216 bytes.
        int cacheSize = 1024 * 1024 * memClass / 8;
        // With largeHeap requested, the larger memory class is used for the same one-eighth share.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            cacheSize = 1024 * 1024 * activityManager.getLargeMemoryClass() / 8;
        }
        imageCache = new LruMemoryCache(cacheSize);

        placeholderItem = new GalleryManager.MediaItem();
        placeholderItem.isPlaceholder = true;
    }

    /**
     * -1 removes the placeholder and drops contentView. Any other value only takes effect when
     * contentView is already set.
     */
    public final void setSelectedPosition(int position) {
        if (position == -1) {
            // 重置
            selectedPosition = position;
            contentView = null;
        } else if (contentView != null) {
            selectedPosition = position;
        }
    }

    public MediaPagerAdapter(GalleryManager.MediaItem item) {
        this();
        this.item = item;
    }

    /**
     * Clamps selectedPosition first, then resolves the position. For example, with 5 items and
     * selectedPosition 2 the count is 6: position 2 is the placeholder, position 1 is item 1, and
     * position 3 is item 2.
     */
    public final GalleryManager.MediaItem getItemAt(int position) {
        // Keeps the placeholder in range if the list shrank: with 3 items and selectedPosition 7,
        // the count is 4, so it becomes 3, the last page.
        if (selectedPosition >= getCount()) {
            selectedPosition = getCount() - 1;
        }

        if (selectedPosition != -1 && position == selectedPosition) {
            return placeholderItem;
        }

        if (item != null) {
            return item;
        }
        // Skips over the placeholder slot so that no item is hidden by it.
        if (selectedPosition != -1 && position > selectedPosition) {
            return GalleryManager.getInstance().getItem(sourceId, position - 1);
        } else {
            return GalleryManager.getInstance().getItem(sourceId, position);
        }
    }

    /**
     * Prefers the item's own Uri and otherwise builds one from dataPath; a null item gives null.
     */
    public final Uri getUriAt(int position) {
        GalleryManager.MediaItem item = getItemAt(position);
        return item != null ? ((item.getUri() != null) ? item.getUri() : UriUtils.fromPath(item.dataPath)) : null;
    }

    @Override
    public final int getCount() {
        // Either 1 or the GalleryManager count, plus one while a placeholder is active: 10 items
        // with selectedPosition 4 gives 11.
        return item != null ? 1 + (selectedPosition != -1 ? 1 : 0) : GalleryManager.getInstance().getItemCount(sourceId) + (selectedPosition != -1 ? 1 : 0);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, int position) {
        final GalleryManager.MediaItem item = getItemAt(position);

        final Context context = container.getContext();
        ViewGroup view;
        // A null or ordinary item gets a FrameLayout page; the placeholder item gets a
        // RelativeLayout holding contentView.
        if (item == null || !item.isPlaceholder) {
            view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // playButton receives the loaded bitmap and handles taps; thumbnailImage is a centred
            // overlay that stays hidden until a video frame arrives.
            final PreviewImageView playButton = new PreviewImageView(context);
            playButton.setId(R.id.je);

            final ImageView thumbnailImage = new ImageView(context);
            final FrameLayout.LayoutParams thumbnailLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            thumbnailLP.gravity = Gravity.CENTER;
            thumbnailImage.setLayoutParams(thumbnailLP);
            final ItemViews itemViews = new ItemViews();
            itemViews.playButton = playButton;
            itemViews.thumbnailImage = thumbnailImage;

            view.addView(playButton);
            view.addView(thumbnailImage);
            // Tags the page with its position and sets a flag under R.id.jd.
            view.setTag(Integer.valueOf(position));
            view.setTag(R.id.jd, true);

            itemViews.thumbnailImage.setVisibility(View.GONE);

            // Does nothing without clickListener; otherwise it notifies the listener and
            // alternates the pager background between two colours.
            itemViews.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClicked();

                        if (!backgroundToggled) {
                            viewPager.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.ju));
                        } else {
                            viewPager.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.e7));
                        }
                        backgroundToggled = !backgroundToggled;
                    }
                }
            });

            if (item != null) {
                itemViews.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.dataPath != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = UriUtils.fromPath(item.getPath());
                                intent.setDataAndType(uri, "video/*");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                                ((Activity) container.getContext()).overridePendingTransition(0, 0);
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.aa_, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // Shared by ImageLoader and VideoThumbnailTask, so both paths update the page and
                // loadListener in the same way.
                final ImageLoadingListener callback = new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The video or still loading image is chosen from item.isVideo.
                        if (item.isVideo) { // video
                            ((ImageView) view).setImageResource(ERROR2);
                        } else {
                            ((ImageView) view).setImageResource(ERROR);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        // loadListener hears about the item before the bitmap is set on the view.
                        if (loadListener != null) {
                            loadListener.onItemReady(item);
                        }

                        ((ImageView) view).setImageBitmap(bitmap);
                        // Video frames are cached under their file path, the same key looked up
                        // before starting a VideoThumbnailTask. Stills rely on ImageLoader's own
                        // memory cache.
                        if (item.isVideo) { // video
                            imageCache.put(url, bitmap);
                            // Video pages show the centred icon over the frame.
                            itemViews.thumbnailImage.setImageResource(VIDEO_THUMBNAIL);
                            itemViews.thumbnailImage.setVisibility(View.VISIBLE);
                        } else {
                            // Stills hide the overlay and release its drawable.
                            itemViews.thumbnailImage.setVisibility(View.GONE);
                            itemViews.thumbnailImage.setImageDrawable(null);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String url, View view, FailReason failReason) {
                        ((ImageView) view).setImageResource(DEFAULT);
                        if (loadListener != null) {
                            loadListener.onItemFailed(item);
                        }
                    }
                };

                // The path serves both as the cache key and as the load source.
                String filePath = item.getPath();
                if (item.isVideo) { // video
                    // Try hit cache
                    Bitmap cachedThumbnail = imageCache.get(filePath);
                    // A cache hit calls onLoadingComplete at once, skipping onLoadingStarted, and
                    // puts the same bitmap back under its key.
                    if (cachedThumbnail != null) {
                        callback.onLoadingComplete(filePath, itemViews.playButton, cachedThumbnail);
                    } else {
                        // Runs on the thread pool so several pages can extract frames in parallel
                        // instead of queuing on the serial default executor.
                        new VideoThumbnailTask(callback, filePath, itemViews.playButton)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // These stills are decoded to the screen size by a task that gets no callback,
                    // so loadListener is not told and the overlay stays hidden.
                    if (item.needsScaledDecode) {
                        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
                        BitmapLoader.ScaledDecodeTask createSpecialImageTask = new BitmapLoader.ScaledDecodeTask(filePath, itemViews.playButton, new ImageSize(dm.widthPixels, dm.heightPixels));

                        createSpecialImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ImageLoader imageFetcher = ImageLoader.getInstance();
                        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                        optionsBuilder.cacheInMemory(true);
                        optionsBuilder.cacheOnDisk(false);
                        optionsBuilder.considerExifParams(true);
                        imageFetcher.displayImage(
                                "file://".concat(String.valueOf(filePath)),
                                new ImageViewAware(itemViews.playButton),
                                optionsBuilder.build(), callback);
                    }
                }
            } else {
                // A page with no item just shows the DEFAULT image.
                itemViews.playButton.setImageResource(DEFAULT);
            }
        } else {
            view = new RelativeLayout(context);
            ((RelativeLayout) view).setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.e7));

            // Without contentView the placeholder page is an empty coloured layout.
            if (contentView != null) {

                RelativeLayout.LayoutParams lp;

                // A full-width band 390 dp high, centred in the page.
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(290 + 100));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                TypedValue actionbarHeightValue = new TypedValue();
                // If the theme defines an action bar size, the band is pushed below it.
                if (container.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbarHeightValue, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbarHeightValue.data, container.getResources().getDisplayMetrics());
                    lp.topMargin = actionBarHeight;
                }

                boolean logistic = container.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                // In landscape a bottom margin is added and the top margin grows by 5 dp, scaled
                // by display density.
                if (logistic) {
                    lp.bottomMargin = container.getResources().getDimensionPixelSize(R.dimen.it);
                    lp.topMargin += (int) (5.0f * container.getResources().getDisplayMetrics().density);
                }

                // A view can have only one parent, so contentView is detached from any earlier
                // placeholder page before being added here.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                view.addView(contentView, lp);

                // Waits for the first layout pass and unregisters at once, so load runs one time
                // per attach, after contentView has a size.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ((AdContainerView) contentView).load();
                    }
                });
            }
        }

        // The page view itself is the key object, matching the identity check in isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }


    @Override
    public final int getItemPosition(Object object) {
        // Marks every page as changed, so the pager rebuilds pages after notifyDataSetChanged and
        // placeholder shifts show up.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the two views of one page so the image callback can reach the overlay.
     */
    static final class ItemViews {
        PreviewImageView playButton;
        ImageView thumbnailImage;
    }

    public interface ItemLoadListener {
        void onItemReady(GalleryManager.MediaItem item);

        void onItemFailed(GalleryManager.MediaItem item);
    }

    public interface ItemClickListener {
        void onItemClicked();
    }

    /**
     * onPreExecute reports the start on the UI thread, the frame is extracted in the background,
     * and onPostExecute routes to completion or failure.
     */
    static final class VideoThumbnailTask extends AsyncTask {
        private ImageLoadingListener callback;
        private String path;
        private ImageView imageView;

        public VideoThumbnailTask(ImageLoadingListener callback, String path, ImageView imageView) {
            this.callback = callback;
            this.path = path;
            this.imageView = imageView;
        }


        @Override
        protected final Object doInBackground(Object[] params) {
            // A null result here leads to onLoadingFailed.
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        }

        @Override
        protected final void onPreExecute() {
            if (callback != null) {
                callback.onLoadingStarted(path, imageView);
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            final Bitmap bitmap = ((Bitmap) result);
            if (bitmap != null) {
                if (callback != null) {
                    callback.onLoadingComplete(path, imageView, bitmap);
                }
            } else {
                if (callback != null) {
                    callback.onLoadingFailed(path, imageView, null);
                }
            }
        }
    }
}
