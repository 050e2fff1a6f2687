/*
 * Fills a RecyclerView with hair dye choices in three cell kinds, picked by each item's viewType:
 * an ad image, a placeholder cell, and color swatches whose files may still need downloading.
 * Binding a swatch loads its preview through ImageLoader, queues a download when the color file is
 * not on disk, and shows the swatch desaturated. downloadListener then sends progress floats and
 * refreshTag as payloads, so only the swatch's filter and clickability change. One
 * selectedPosition is shared by binding and clicks, locked colors go through a reward dialog
 * first, and a single shimmer animation runs on the highlight of attached locked swatches.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Processes recycler view operations on hair colors. */
public final class HairColorAdapter extends RecyclerView.Adapter {
  /**
   * View types, read from HairColorItem.viewType. MakeupColorAdapter also uses 102 for its ad cells.
   */
  public static final int TYPE_HAIR_DYE = 101;
  public static final int TYPE_AD_ICON = 102;
  public static final int TYPE_OTHER = 103;
  public final List<HairColorItem> items;
  private final DisplayImageOptions options;
  /**
   * Highlighted index; it starts at defaultPosition and changes only through setSelectedPosition.
   */
  private int selectedPosition;
  /**
   * First TYPE_HAIR_DYE index, or 0 when there is none; the placeholder cell selects this index.
   */
  private int defaultPosition;
  private final HairItemSelectListener listener;
  /**
   * Payload marker for selection-only rebinds, which redraw the background without reloading the
   * preview.
   */
  private Object placeholderTag = new Object();
  /**
   * Payload marker sent when a download ends, telling the bind to check the file on disk again.
   */
  Object refreshTag = new Object();
  private Context context;
  /**
   * Shared by all locked swatch highlights, it sweeps diagonally from x -0.4, y 0.6 of the
   * highlight's own size to x 0.5, y -0.6 of its parent's size, restarting every 1500 ms.
   */
  private TranslateAnimation shimmerAnimation =
      new TranslateAnimation(
          Animation.RELATIVE_TO_SELF, -0.4f,
          Animation.RELATIVE_TO_PARENT, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.6f,
          Animation.RELATIVE_TO_PARENT, -0.6f);

  public HairColorAdapter(
      final List<HairColorItem> items, final HairItemSelectListener listener, Context context) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheInMemory(true);
    builder.showImageOnLoading(R.drawable.dq);
    builder.cacheOnDisk(true);
    options = builder.build();
    this.items = items;
    this.listener = listener;
    this.context = context;
    // This must follow the items assignment because findDefaultPosition scans that list; the
    // selection begins on the same index.
    this.defaultPosition = findDefaultPosition();
    this.selectedPosition = defaultPosition;

    shimmerAnimation.setDuration(1500);
    shimmerAnimation.setFillAfter(false);
    shimmerAnimation.setRepeatMode(Animation.RESTART);
    shimmerAnimation.setRepeatCount(Animation.INFINITE);
    shimmerAnimation.setInterpolator(new LinearInterpolator());
    shimmerAnimation.start();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * RecyclerView binds through the payload overload below, so this form stays empty.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    if (this.items.get(position).viewType == TYPE_AD_ICON) {
      final HairImageHolder imageHolder = (HairImageHolder) holder;

      // For ad cells, path is both the image Glide loads and the link opened on tap.
      final String link = this.items.get(position).path;
      Glide.with(AppContext.getContext()).load(link).into(imageHolder.image);
      imageHolder.image.setOnClickListener(v -> onHairDyeAdClick(link, v));
    } else if (this.items.get(position).viewType == TYPE_HAIR_DYE) {
      // The placeholder ignores payloads and picks one of two backgrounds by whether the selection
      // is at defaultPosition; setSelectedPosition notifies that index whenever the selection
      // leaves it or returns to it, which keeps the background current.
      final HairPlaceholderHolder hairPlaceholderHolder = (HairPlaceholderHolder) holder;
      // The bound position is captured here, and the click reselects defaultPosition and reports
      // the item at that captured position.
      hairPlaceholderHolder.image.setOnClickListener(v -> onItemClick(position, v));
      if (this.selectedPosition == defaultPosition) {
        hairPlaceholderHolder.image.setBackground(
            AppContext.getContext().getResources().getDrawable(R.drawable.x6));
      } else {
        hairPlaceholderHolder.image.setBackground(
            AppContext.getContext().getResources().getDrawable(R.drawable.x5));
      }
    } else {
      final HairColorItem item = this.items.get(position);
      final HairColorHolder colorHolder = (HairColorHolder) holder;
      final ImageView image = colorHolder.image;

      // The lock shows only while the item is flagged and RewardVideoAlert still reports it
      // locked; otherwise any shimmer left on a recycled holder is cleared.
      if (item.locked && RewardVideoAlert.isLocked(item.getAnalyticsName())) {
        colorHolder.lockIcon.setVisibility(View.VISIBLE);
      } else {
        colorHolder.lockIcon.setVisibility(View.GONE);
        colorHolder.highlight.clearAnimation();
      }

      // Empty payloads mean a full bind of the background, the preview and the load callbacks.
      if (payloads.isEmpty()) {
        setSelectedBackground(this.selectedPosition == position, image);
        ImageLoader.getInstance()
            .displayImage(
                item.path,
                new ImageViewAware(image),
                options,
                new SimpleImageLoadingListener() {
                  @Override
                  public void onLoadingStarted(String imageUri, View view) {
                    // Clicks stay off until loading ends and the file is confirmed on disk.
                    image.setClickable(false);
                    // A missing color file is queued for download, and the swatch is drawn grey
                    // (saturation 0) until progress arrives.
                    if (!item.isDownloaded()) {
                      DownloadManager2.getInstance().enqueue(buildDownloadParams(item), "edit", 0L);
                      image.setColorFilter(createSaturationFilter(0));
                    } else {
                      image.setColorFilter(null);
                    }
                  }

                  @Override
                  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The swatch becomes clickable only once its file exists with non-zero length;
                    // otherwise it waits for refreshTag.
                    if (item.isDownloaded()) {
                      image.setClickable(true);
                      image.setOnClickListener(
                          v -> onColorClick(colorHolder, item, v));
                    } else {
                      image.setClickable(false);
                    }
                  }

                  @Override
                  public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed preview still enables the swatch if the color file is present; if
                    // not, it stays unclickable from onLoadingStarted.
                    if (item.isDownloaded()) {
                      image.setClickable(true);
                      image.setOnClickListener(
                          v -> onColorClick(colorHolder, item, v));
                    }
                  };
                });
      } else if (payloads.contains(placeholderTag)) {
        setSelectedBackground(this.selectedPosition == position, image);
      } else if (payloads.contains(refreshTag)) {
        if (item.isDownloaded()) {
          image.setClickable(true);
          image.setColorFilter(null);
          image.setOnClickListener(
              v -> onColorClick(colorHolder, item, v));
        } else {
          image.setClickable(false);
          image.setColorFilter(createSaturationFilter(0));
        }
      } else {
        // Other payloads are download progress treated as a percent: 25 gives saturation 0.25,
        // mostly grey, and 100 gives 1, the original colors.
        float progress = (float) payloads.get(0);
        Logger2.log("HairColorSelectAdapter progress: " + progress);
        image.setColorFilter(createSaturationFilter(progress / 100));
      }
    }
  }

  /**
   * The link is resolved through AdConfig2 before it opens; two click events are logged, one
   * carrying the configured ad name.
   */
  private static void onHairDyeAdClick(String link, View v) {
    AdConfig2 adConfig = AdConfig2.getInstance();
    LinkOpener.open(adConfig.resolveLink(link));
    EventLogger.logEvent(
        "hairdye_ad_click", "name", String.valueOf(AdConfig2.getInstance().hairDyeAdName));
    EventLogger.logEvent("total_ecommerce_ad_click");
  }

  private void onItemClick(int position, View v) {
    setSelectedPosition(defaultPosition);
    listener.onItemSelected(this.items.get(position));
  }

  private void onColorClick(HairColorHolder holder, HairColorItem item, View v) {
    handleColorSelect(holder, item);
  }

  /**
   * Still-locked items go to the reward dialog with applyHairColor as its callback instead of
   * being selected here.
   */
  private void handleColorSelect(HairColorHolder holder, HairColorItem item) {
    if (item.locked && RewardVideoAlert.isLocked(item.getAnalyticsName())) {
      RewardVideoAlert.showRewardDialog(context,
              () -> applyHairColor(holder, item),
              item.getAnalyticsName(),
              "hairdye",
              "edit");
    } else {
      // The position is read at click time, so the index follows any moves since the bind.
      setSelectedPosition(holder.getAdapterPosition());
      this.listener.onItemSelected(item);
    }
  }

  private void applyHairColor(HairColorHolder holder, HairColorItem item) {
    setSelectedPosition(holder.getAdapterPosition());
    this.listener.onItemSelected(item);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // This reads the lock visibility set while binding, so only locked swatches shimmer.
    if (holder instanceof HairColorHolder) {
      HairColorHolder colorHolder = (HairColorHolder) holder;
      if (colorHolder.lockIcon.getVisibility() == View.VISIBLE) {
        colorHolder.highlight.setAnimation(shimmerAnimation);
      }
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof HairColorHolder) {
      HairColorHolder colorHolder = (HairColorHolder) holder;
      // Cleared so that recycled holders start without the shimmer.
      colorHolder.highlight.clearAnimation();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Stops the shimmer on every highlight that shares it once the adapter leaves its
    // RecyclerView.
    shimmerAnimation.cancel();
    shimmerAnimation = null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (viewType == TYPE_AD_ICON) {
      final View adView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.gr, parent, false);
      // Cells are a screen width divided by 5.5: 1080 px gives 196.36, truncated to 196 px. Ad
      // cells are square with a 12 dp left margin.
      int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
      RecyclerView.LayoutParams layoutParams =
          new RecyclerView.LayoutParams(width, width);
      layoutParams.leftMargin = DensityUtils.dpToPx(12.0f);
      adView.setLayoutParams(layoutParams);

      return new HairImageHolder(adView);
    } else if (viewType == TYPE_HAIR_DYE) {
      final View hairPlaceholderView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.j1, parent, false);
      int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
      hairPlaceholderView.setLayoutParams(layoutParams);

      return new HairPlaceholderHolder(hairPlaceholderView);
    } else {
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.jk, parent, false);
      int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);

      itemView.setLayoutParams(layoutParams);

      return new HairColorHolder(itemView);
    }
  }

  /**
   * Unselected cells get a transparent background so a recycled view drops an earlier highlight.
   */
  private static void setSelectedBackground(boolean selected, ImageView view) {
    if (selected) {
      view.setBackgroundResource(R.drawable.gy);
    } else {
      view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The stored viewType is the RecyclerView view type; any value other than TYPE_AD_ICON or
    // TYPE_HAIR_DYE is created and bound as a swatch.
    return this.items.get(position).viewType;
  }

  private void setSelectedPosition(int newPosition) {
    // Update both old and new selected positions
    notifyItemChanged(selectedPosition, placeholderTag);
    // Both notifications carry placeholderTag, so only backgrounds are redrawn.
    selectedPosition = newPosition;
    notifyItemChanged(selectedPosition, placeholderTag);
  }

  /**
   * For [ad, dye, color] the result is 1; with no TYPE_HAIR_DYE item it falls back to 0.
   */
  private int findDefaultPosition() {
    for (int i = 0; i < items.size(); ++i) {
      if (items.get(i).viewType == TYPE_HAIR_DYE) {
        return i;
      }
    }
    return 0;
  }

  static final class HairColorHolder extends RecyclerView.ViewHolder {

    ImageView image;
    ImageView lockIcon;
    ImageView highlight;

    HairColorHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.iq);
      lockIcon = (ImageView) itemView.findViewById(R.id.aay);
      highlight = (ImageView) itemView.findViewById(R.id.b6);
    }
  }

  static final class HairImageHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public HairImageHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.j0);
    }
  }

  static final class HairPlaceholderHolder extends RecyclerView.ViewHolder {
    ImageView image;

    HairPlaceholderHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.y5);
    }
  }

  public interface HairItemSelectListener {
    void onItemSelected(HairColorItem item);
  }

  /**
   * A download matches a row when its name equals the item's colorName and its folder is
   * edit/hair_dye; each matching row is notified.
   */
  public DownloadManager2.DownloadListener downloadListener =
      new DownloadManager2.DownloadListener() {
        @Override
        public void onDownloadStart(DownloadItem item) {}

        @Override
        public void onDownloadProgress(DownloadItem item, float progress) {
          for (HairColorItem itemView : items) {
            if (TextUtils.equals(item.getName(), itemView.colorName)
                && TextUtils.equals(item.getFolderName(), "edit/hair_dye")) {
              // indexOf finds this exact item because HairColorItem does not override equals, and
              // the progress float becomes the payload.
              notifyItemChanged(items.indexOf(itemView), progress);
            }
          }
        }

        @Override
        public void onDownloadCancelled(DownloadItem item) {}

        @Override
        public void onDownloadPaused(DownloadItem item) {}

        @Override
        public void onDownloadSuccess(DownloadItem item) {
          for (HairColorItem itemView : items) {
            if (TextUtils.equals(item.getName(), itemView.colorName)
                && TextUtils.equals(item.getFolderName(), "edit/hair_dye")) {
              // Success sends refreshTag, so the swatch state then depends only on the file on
              // disk.
              notifyItemChanged(items.indexOf(itemView), refreshTag);
            }
          }
        }

        @Override
        public void onDownloadFailed(DownloadItem item) {
          for (HairColorItem itemView : items) {
            if (TextUtils.equals(item.getName(), itemView.colorName)
                && TextUtils.equals(item.getFolderName(), "edit/hair_dye")) {
              // Failure is handled the same way as success, and the disk check decides the
              // outcome.
              notifyItemChanged(items.indexOf(itemView), refreshTag);
            }
          }
        }
      };

  /**
   * Uses colorName and the edit/hair_dye folder that downloadListener filters on.
   */
  public static StickerItem buildDownloadParams(HairColorItem item) {
    StickerItem stickerItem = new StickerItem(
        item.colorName,
        "edit/hair_dye",
        "edit/hair_dye",
        ".webp", ".webp",
        false,
        "hairColor");
    return stickerItem;
  }

  private ColorMatrix colorMatrix = new ColorMatrix();

  /**
   * One matrix is reused and overwritten on each call; saturation 0 is greyscale and 1 leaves
   * colors unchanged.
   */
  final ColorMatrixColorFilter createSaturationFilter(float progress) {
    colorMatrix.setSaturation(progress);
    return new ColorMatrixColorFilter(colorMatrix);
  }
}
