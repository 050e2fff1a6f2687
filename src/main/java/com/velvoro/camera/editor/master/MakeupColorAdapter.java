/*
 * Shows color choices for lipstick or hair dye, plus ad cells with view type 102, in a
 * RecyclerView. Binding builds each swatch preview URL from ConfigParser's root and the item's
 * type and name, marks the cell at selectedPosition, and shows a lock on items that
 * RewardVideoAlert still reports locked. A click on a locked item opens a reward dialog whose
 * callback selects it; other clicks select at once. Selecting rebinds the whole list and reports
 * the parsed color and sortIndex to the listener, and one shared shimmer animation runs on
 * attached locked cells.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.List;

import android.support.v4.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
/** selection list of lipstick and hair colors */
public final class MakeupColorAdapter extends RecyclerView.Adapter {
  private final List<MakeupItem2> items;
  private DisplayImageOptions options;
  private final MakeupSelectListener listener;
  public int sortIndex = -1;
  /**
   * Starts at 0, so the first row is drawn selected before any click.
   */
  public int selectedPosition = 0;
  private Context context;

  private TranslateAnimation shimmerAnimation =
      new TranslateAnimation(
          Animation.RELATIVE_TO_SELF, -0.4f,
          Animation.RELATIVE_TO_PARENT, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.6f,
          Animation.RELATIVE_TO_PARENT, -0.6f);

  public MakeupColorAdapter(List<MakeupItem2> items, MakeupSelectListener listener, Context context) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheInMemory(true);
    builder.showImageOnLoading(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bi));
    // Previews are decoded downscaled by powers of two to fit the view.
    builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
    builder.cacheOnDisk(true);
    options = builder.build();
    this.items = items;
    this.listener = listener;
    this.context = context;
    shimmerAnimation.setDuration(1500);
    shimmerAnimation.setFillAfter(false);
    shimmerAnimation.setRepeatMode(Animation.RESTART);
    shimmerAnimation.setRepeatCount(Animation.INFINITE);
    shimmerAnimation.setInterpolator(new LinearInterpolator());
    shimmerAnimation.start();
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).viewType;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Ad cells are square, a screen width divided by 5.5 (1080 px gives 196 px), with a 12 dp left
    // margin.
    if (viewType == 102) {
      final View adView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.gr, parent, false);
      int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
      RecyclerView.LayoutParams layoutParams =
          new RecyclerView.LayoutParams(width, width);
      layoutParams.leftMargin = DensityUtils.dpToPx(12.0f);
      adView.setLayoutParams(layoutParams);

      return new MakeupImageHolder(adView);
    } else {
      // The view is inflated with no parent, so the square layout params must be set here.
      View v = View.inflate(parent.getContext(), R.layout.jk, null);
      int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 5.5f);
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
      v.setLayoutParams(layoutParams);

      return new MakeupItemHolder(v);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MakeupItem2 item = items.get(position);
    if (item.viewType == 102) {
      final MakeupImageHolder imageHolder = (MakeupImageHolder) holder;
      // Ad cells load thumbnailUrl for the image but open the separate link field when tapped.
      final String thumbnailUrl = item.thumbnailUrl;

      final String link = item.link;
      Glide.with(AppContext.getContext()).load(thumbnailUrl).into(imageHolder.image);
      imageHolder.image.setOnClickListener(v -> onAdClick(link, item, v));

    } else {
      MakeupItemHolder makeupHolder = (MakeupItemHolder) holder;
      String url;
      // Lipstick previews come from edit/lipstick and every other type from edit/hair_dye, each as
      // name.webp under the config root.
      if (item.type.equals(MakeupItem2.MakeupType.LipSTicker)) {
        url = ConfigParser.getRootPath() + "edit/lipstick/" + item.name + ".webp";
      } else {
        url = ConfigParser.getRootPath() + "edit/hair_dye/" + item.name + ".webp";
      }
      final ImageView image = makeupHolder.image;
      ImageLoader.getInstance().displayImage(url, new ImageViewAware(image), options, null);

      // Both branches always run because holders are reused and may carry an earlier highlight.
      if (selectedPosition == position) {
        image.setBackgroundResource(R.drawable.gy);
      } else {
        image.setBackgroundColor(Color.TRANSPARENT);
      }

      // Unlocked cells also drop any shimmer that a recycled holder kept from a locked item.
      if (item.locked && RewardVideoAlert.isLocked(item.getAnalyticsName())) {
        makeupHolder.lockIcon.setVisibility(View.VISIBLE);
      } else {
        makeupHolder.lockIcon.setVisibility(View.GONE);
        makeupHolder.highlight.clearAnimation();
      }
      image.setOnClickListener(v -> handleItemClick(item, holder, v));
    }
  }

  /**
   * The link is opened as stored; the logged event and ad name depend on whether the item is hair
   * dye.
   */
  private static void onAdClick(String link, MakeupItem2 item, View v) {
    LinkOpener.open(link);

    if (item.type == MakeupItem2.MakeupType.HairDye) {
      EventLogger.logEvent(
          "hairdye_ad_click", "name", String.valueOf(AdConfig2.getInstance().hairDyeAdName));
    } else {
      EventLogger.logEvent(
          "lipstick_ad_click", "name", String.valueOf(AdConfig2.getInstance().lipstickAdName));
    }
    EventLogger.logEvent("total_ecommerce_ad_click");
  }

  private void handleItemClick(MakeupItem2 item,
                               RecyclerView.ViewHolder holder ,View v) {
    if (item.locked && RewardVideoAlert.isLocked(item.getAnalyticsName())) {
      // The dialog source is hairdye for hair dye items and stays null for lipstick.
      String sourceText = null;
      if (MakeupItem2.MakeupType.HairDye == item.type) {
        sourceText = "hairdye";
      }
      RewardVideoAlert.showRewardDialog(context,
              () -> selectItem(holder),
              item.getAnalyticsName(),
              sourceText,
              "edit");
    } else {
      // The position is read at click time, and notifyDataSetChanged redraws every cell so the old
      // highlight goes away too.
      selectedPosition = holder.getAdapterPosition();
      notifyDataSetChanged();

      // getAdapterPosition returns -1 when the holder has no current position, and the listener is
      // skipped then. The hex is parsed by Color.parseColor, so #FF0000 becomes 0xFFFF0000.
      if (listener != null && selectedPosition >= 0) {
        MakeupItem2 item1 = items.get(selectedPosition);
        listener.onColorSelected(Color.parseColor(item1.colorHex), item1.sortIndex);
      }
    }
  }

  /**
   * Callback for the reward dialog; it repeats the unlocked selection path.
   */
  private void selectItem(RecyclerView.ViewHolder holder) {
    selectedPosition = holder.getAdapterPosition();
    notifyDataSetChanged();

    if (listener != null && selectedPosition >= 0) {
      MakeupItem2 selectedItem = items.get(selectedPosition);
      listener.onColorSelected(Color.parseColor(selectedItem.colorHex), selectedItem.sortIndex);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder instanceof MakeupItemHolder) {
      MakeupItemHolder itemHolder = (MakeupItemHolder) holder;
      // Only cells bound with a visible lock start the shared shimmer.
      if (itemHolder.lockIcon.getVisibility() == View.VISIBLE) {
        itemHolder.highlight.setAnimation(shimmerAnimation);
      }
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof MakeupItemHolder) {
      MakeupItemHolder colorHolder = (MakeupItemHolder) holder;
      // Clearing on detach keeps reused holders from carrying the shimmer.
      colorHolder.highlight.clearAnimation();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Stops the shared shimmer for all highlights once the adapter leaves its RecyclerView.
    shimmerAnimation.cancel();
    shimmerAnimation = null;
  }

  public interface MakeupSelectListener {
    /**
     * color is an ARGB int parsed from colorHex, and colorSorted carries the item's sortIndex.
     */
    void onColorSelected(int color, int colorSorted);
  }

  public static final class MakeupItemHolder extends RecyclerView.ViewHolder {

    ImageView image;
    ImageView lockIcon;
    ImageView highlight;

    public MakeupItemHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.iq);
      lockIcon = (ImageView) itemView.findViewById(R.id.aay);
      highlight = (ImageView) itemView.findViewById(R.id.b6);
    }
  }

  static final class MakeupImageHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public MakeupImageHolder(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.j0);
    }
  }
}
