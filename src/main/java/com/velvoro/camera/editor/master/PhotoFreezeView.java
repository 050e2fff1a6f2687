/*
 * Full-screen view shown after a photo is taken, where the user can add stickers, pick a
 * watermark, open the editor, save or cancel. The photo is shown both in a plain ImageView and in
 * a GPU zoom view whose renderer runs face detection. Each sticker is a ReshaperItem in an overlay
 * container, paired with a StickerFilter. Its corner points are recomputed in image pixels
 * whenever the overlay or zoom matrix changes, and all filters are combined into one group filter
 * on the GPU view. Saving runs on a background thread, then posts the save screen and, one second
 * later, the release callback.
 */
package com.velvoro.camera.editor.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;
import com.keyboard.colorcam.widget.ReshaperContainerView;
import com.keyboard.colorcam.widget.ZoomGPUImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import android.support.v7.app.AlertDialog;

public final class PhotoFreezeView extends RelativeLayout
    implements ReshaperContainerView.OnReshaperChangedListener {

  /**
   * Package-private so WatermarkShowAnimationListener can hide it while the watermark panel is
   * shown.
   */
  ViewGroup bottomBar;
  private Drawable photoDrawable;
  private int styleType;
  /**
   * Package-private and shared with WatermarkShowAnimationListener; it is assigned only when
   * watermarks are enabled and stays null otherwise, which hideWatermarkPanel checks for.
   */
  ViewGroup watermarkContainer;
  private ImageView watermarkView;
  private String watermarkName;
  private ZoomGPUImageView zoomImageView;
  private OrientationDetector photoInfo;
  private Matrix imageMatrix = new Matrix();
  private Matrix inverseMatrix = new Matrix();
  private float watermarkScale = 0.6f;

  private ReshaperContainerView reshaperView;
  private Handler handler;
  /**
   * Insertion-ordered map from each overlay item to its filter; its size enforces the 15-sticker
   * cap, and its order is the order in which filters go to GroupFilter.create.
   */
  private LinkedHashMap<ReshaperItem, StickerFilter> stickerFilterMap = new LinkedHashMap<>();
  /**
   * offset and selectedGroup are saved from the sticker picker's result and sent back on the next
   * picker launch.
   */
  private int offset;
  private StickerGroup selectedGroup;
  /**
   * fragment and photoBitmap are package-private because FreezeEditPermissionCallback reads them.
   */
  Fragment fragment;
  Bitmap photoBitmap;
  private FreezeReleaseListener freezeListener;

  public interface FreezeReleaseListener {
    void onCameraFreezeRelease();
  }

  public final void setOnCameraFreezeReleaseListener(
      FreezeReleaseListener freezeListener) {
    this.freezeListener = freezeListener;
  }

  public PhotoFreezeView(Fragment fragment, Drawable photoDrawable, int styleType
      , OrientationDetector photoInfo) {
    super(fragment.getContext());
    this.fragment = fragment;

    this.photoDrawable = photoDrawable;
    this.styleType = styleType;
    this.photoInfo = photoInfo;
    // The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
    this.photoBitmap = ((BitmapDrawable) this.photoDrawable).getBitmap();

    // Bound to the constructing thread's looper, so savePhoto's posts from the background thread
    // run there.
    handler = new Handler();

    LayoutInflater inflater = LayoutInflater.from(this.fragment.getContext());
    inflater.inflate(R.layout.cl, this);

    ImageView originViewer = findViewById(R.id.lz);
    originViewer.setImageDrawable(photoDrawable);

    zoomImageView = findViewById(R.id.mp);
    zoomImageView.setRendererSource(
        new FaceDetectRenderer(this.fragment.getContext(), ((BitmapDrawable) photoDrawable).getBitmap()));
    // Puts the zoom view's surface in the media-overlay layer, above ordinary surfaces but below
    // the window's views.
    zoomImageView.setZOrderMediaOverlay(true);

    TextView watermarkAppName = findViewById(R.id.a_a);
    TextView slogan = findViewById(R.id.a_r);
    TextView date = findViewById(R.id.aaf);
    TextView time = findViewById(R.id.aac);
    ImageView selfieMark = findViewById(R.id.bh);
    ImageView locationMark = findViewById(R.id.j3);
    ImageView timeMark = findViewById(R.id.a6s);

    // Full screen uses near-white text with a translucent black shadow; 4:3 and square use dark
    // gray text with the shadow cleared, and they set mark icons only where a mark has no
    // background.
    if (this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
      time.setTextColor(Color.parseColor("#fffefe"));
      time.setShadowLayer(4, 0, 1, Color.parseColor("#80000000"));
      slogan.setTextColor(Color.parseColor("#fffefe"));
      slogan.setShadowLayer(4, 0, 1, Color.parseColor("#80000000"));
      date.setTextColor(Color.parseColor("#fffefe"));
      date.setShadowLayer(4, 0, 1, Color.parseColor("#80000000"));
      watermarkAppName.setTextColor(Color.parseColor("#fffefe"));
      watermarkAppName.setShadowLayer(4, 0, 1, Color.parseColor("#80000000"));
    } else if (this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_4_3
        || this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
      watermarkScale = 0.5f;

      time.setTextColor(Color.parseColor("#4a4a4a"));
      time.setShadowLayer(0, 0, 0, 0);
      slogan.setTextColor(Color.parseColor("#4a4a4a"));
      slogan.setShadowLayer(0, 0, 0, 0);
      date.setTextColor(Color.parseColor("#4a4a4a"));
      date.setShadowLayer(0, 0, 0, 0);
      watermarkAppName.setTextColor(Color.parseColor("#4a4a4a"));
      watermarkAppName.setShadowLayer(0, 0, 0, 0);
      if (selfieMark.getBackground() == null) {
        selfieMark.setImageResource(R.drawable.pl);
      }
      if (locationMark.getBackground() == null) {
        locationMark.setImageResource(R.drawable.pj);
      }
      if (timeMark.getBackground() == null) {
        timeMark.setImageResource(R.drawable.pp);
      }
    }

    watermarkView = findViewById(R.id.abn);
    bottomBar = findViewById(R.id.lx);

    if (WatermarkManager.isWatermarkEnabled()) {
      RecyclerView watermarkListView = findViewById(R.id.abl);
      watermarkListView.setLayoutManager(
          new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
      // 选中水印回调
      RecyclerView.Adapter adapter =
          new WatermarkAdapter(this::updateWatermark, WatermarkManager.getSelectedWatermarkName());
      watermarkListView.setAdapter(adapter);
      // Converts the photo orientation to degrees; the icon's rotation and corner both depend on
      // it.
      int rotation = OrientationDetector.getDegrees(this.photoInfo.orientation);
      int res = WatermarkManager.getWatermarkIconRes(WatermarkManager.getSelectedWatermarkName());
      watermarkView.setImageResource(res);
      watermarkName = WatermarkManager.getSelectedWatermarkName();
      watermarkContainer = findViewById(R.id.abk);
      watermarkContainer.setLayoutParams(getWaterSelectContainerLayoutParams());
      watermarkView.setRotation(rotation);
      // A square icon that is 20% of screen width, e.g. 216 px on a 1080 px screen.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          (int) (DensityUtils.screenWidth * 0.2f), (int) (DensityUtils.screenWidth * 0.2f));
      // Picks the corner for each rotation, e.g. 90 gives BOTTOM|START; any value other than 0,
      // 90, 180 or 270 falls back to BOTTOM|END.
      if (rotation == 0) {
        params.gravity = Gravity.BOTTOM | Gravity.END;
      } else if (rotation == 270) {
        params.gravity = Gravity.TOP | Gravity.END;
      } else if (rotation == 180) {
        params.gravity = Gravity.TOP | Gravity.START;
      } else if (rotation == 90) {
        params.gravity = Gravity.BOTTOM | Gravity.START;
      } else {
        params.gravity = Gravity.BOTTOM | Gravity.END;
      }

      watermarkView.setLayoutParams(params);
      watermarkView.setOnClickListener(this::showWatermarkPanel);

      ImageView close = findViewById(R.id.abj);
      close.setOnClickListener(this::onCloseClick);

      // 改变底部工具栏的下边距；
      LayoutParams lp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
      // In full screen the bar is raised above the icon by 0.2 × width + 4 dp (216 px + 4 dp at
      // 1080 px); every other mode uses 20 dp.
      if (this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_SCREEN) {
        lp.bottomMargin = (int) (DensityUtils.screenWidth * 0.2f) + ScreenUtils
            .dpToPx(4);
      } else if (this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_4_3) {
        lp.bottomMargin = ScreenUtils.dpToPx(20);
      } else if (this.styleType == PhotoCameraSettings.PreviewFitMode.FIT_SQUARE) {
        lp.bottomMargin = ScreenUtils.dpToPx(20);
      } else {
        lp.bottomMargin = ScreenUtils.dpToPx(20);
      }
      bottomBar.setLayoutParams(lp);
    } else {
      // In this branch watermarkContainer, the list and the close button are never set up.
      watermarkView.setVisibility(View.GONE);
    }

    reshaperView = new ReshaperContainerView(this.fragment.getContext());
    // Keeps the overlay's display matrix in step with the zoom view's, so sticker frames follow
    // panning and zooming.
    zoomImageView.addOnMatrixChangedListener(this::applyMatrix);
    reshaperView.setOnReshaperChangedListener(this);
    reshaperView.initialize();
    // addView throws if the child already has a parent, so any existing parent is removed first.
    if (reshaperView.getParent() != null) {
      ((ViewGroup) reshaperView.getParent()).removeView(reshaperView);
    }
    FrameLayout cameraFreezePreview = findViewById(R.id.a05);
    cameraFreezePreview.addView(reshaperView);

    findViewById(R.id.m0).setOnClickListener(this::onStickerClick);
    findViewById(R.id.lw).setOnClickListener(this::onCancelClick);
    findViewById(R.id.ly).setOnClickListener(this::onEditClick);
    ImageView shutterRelease = findViewById(R.id.a3g);
    shutterRelease.setOnClickListener(this::onSaveClick);
    setOnClickListener(this::onViewClick);
  }

  /**
   * Adapter callback for a picked watermark; the stored name is what savePhoto applies.
   */
  private void updateWatermark(WatermarkItem watermark) {
    watermarkView.setImageResource(WatermarkManager.getWatermarkIconRes(watermark.name));
    watermarkName = watermark.name;
  }

  private void showWatermarkPanel(View view) {
    EventLogger.logEvent("photo_freeze_watermark_clicked");
    // Starts only when the panel is INVISIBLE, so taps while it is shown do nothing; the listener
    // makes it VISIBLE when the animation starts.
    if (watermarkContainer.getVisibility() == View.INVISIBLE) {
      watermarkContainer.clearAnimation();
      Animation inAnimation = AnimationFactory.createShowAnimation(300);
      inAnimation.setAnimationListener(new WatermarkShowAnimationListener(this));
      watermarkContainer.startAnimation(inAnimation);
    }
  }

  private void onCloseClick(View view) {
    hideWatermarkPanel();
  }

  private void applyMatrix(Matrix matrix) {
    reshaperView.setDisplayMatrix(matrix);
  }

  private void onStickerClick(View v) {
    // Skips launching when the fragment has no activity or context, but the click events are still
    // logged.
    if (fragment.getActivity() != null && fragment.getContext() != null) {
      Intent intent = new Intent();
      intent.setClass(fragment.getContext(), StickerGroupActivity.class);

      // The saved position is sent only after the picker has returned a group, so the picker
      // reopens where it was left.
      if (selectedGroup != null) {
        intent.putExtra("EXTRA_OFFSET", offset);
        intent.putExtra("EXTRA_SELECTED_GROUP", selectedGroup);
      }

      intent.putExtra("from", "EXTRA_FREEZING_STEICKER");
      // setResultData reads the same EXTRA_OFFSET, EXTRA_SELECTED_GROUP and EXTRA_STICKER_TO_SHOW
      // keys.
      fragment.startActivityForResult(intent, 101);
      fragment.getActivity().overridePendingTransition(R.anim.x, R.anim.a6);
    }
    EventLogger.logEvent("camera_photo_freeze_sticker");
    EventLogger.logEvent("temp_freeze_page_sticker_click");
  }

  private void onCancelClick(View view) {
    confirmCancel();
  }

  private void onEditClick(View view) {
    EditEntryType.EffectSource entryType = EditEntryType.EffectSource.PhotoFrozenEdit;
    // The editor opens only through the permission callback, and only when there is a photo
    // bitmap.
    if (photoBitmap != null) {
      FreezeEditPermissionCallback callback = new FreezeEditPermissionCallback(this, entryType);
      PermissionHelper
          .request(fragment, callback, 3,
              "freezingEdit");
    }
    EventLogger.logEvent("camera_photo_freeze_edit");
  }

  private void onSaveClick(View view) {
    Analytics.onSaveClicked();
    // savePhoto runs off the UI thread; its UI work is posted back through handler.
    AsyncTask.execute(this::savePhoto);
  }

  private void onViewClick(View view) {
    hideWatermarkPanel();
  }

  private void savePhoto() {
    Bitmap output = zoomImageView.getResultBitmap();
    // With no photo bitmap nothing happens: no save screen and no release.
    if (photoBitmap != null) {
      // A watermark is applied unless the name is empty or "water_mark_none".
      if ( !TextUtils.isEmpty(watermarkName)
          && !TextUtils.equals(watermarkName, "water_mark_none")) {
        output = WatermarkManager.applyWatermark(output, WatermarkManager.loadWatermark(watermarkName));
        WatermarkManager.markWatermarkUsed(watermarkName);
      }
      AutopilotEventLogger.logAppEvent("camera_photo_freeze_save");
      EventLogger.logEvent("camera_photo_freeze_saved", "watermark_name", watermarkName);
      Bitmap finalOutput = output;
      handler.post(() -> showSaveResult(finalOutput));
      // Release is posted 1000 ms after the save-screen post, so the save screen is started first.
      handler.postDelayed(this::notifyFreezeRelease, 1000);
    }
  }

  private void showSaveResult(Bitmap bitmap) {
    SavePhotoActivity
        .start(fragment.getActivity(), zoomImageView, bitmap, true, "",
            "express_ad_photo_save");
  }

  private void notifyFreezeRelease() {
    if (freezeListener != null) {
      freezeListener.onCameraFreezeRelease();
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the GL surface when the view leaves the window.
    zoomImageView.getHolder().getSurface().release();
  }

  public final void setResultData(Bundle data) {
    if (data == null) {
      return;
    }

    // 存储详情页面数据状态
    offset = data.getInt("EXTRA_OFFSET");
    selectedGroup = data.getParcelable("EXTRA_SELECTED_GROUP");

    Sticker sticker = data.getParcelable("EXTRA_STICKER_TO_SHOW");
    // With no sticker in the result, only the picker position is stored.
    if (sticker != null) {
      Bitmap bitmap = sticker.loadBitmap();
      String stickerID = sticker.id;

      if (bitmap != null && stickerFilterMap != null && reshaperView != null) {
        // 检查当前添加的个数，提示
        if (stickerFilterMap.size() >= 15) {
          Toast.makeText(getContext(), getContext().getString(R.string.all),
              Toast.LENGTH_LONG).show();
          return;
        }

        // Centers the sticker at its pixel size, e.g. a 200×200 sticker in a 1080×1920 view gives
        // 440, 860, 640, 1060; a sticker larger than the view gets negative left or top.
        int maxWidth = getWidth();
        int maxHeight = getHeight();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = (maxWidth - w) / 2;
        int top = (maxHeight - h) / 2;
        int right = left + w;
        int bottom = top + h;
        float[] frame = new float[]{left, top, right, bottom};

        // 初始化各个位置信息
        RectF frameF = new RectF(frame[0], frame[1], frame[2], frame[3]);
        // 设置位置信息等
        ReshaperItem item = reshaperView.addReshaper(stickerID, frameF, true);
        StickerFilter filter = new StickerFilter();
        filter.setBitmap(bitmap);
        filter.alpha = 1f;

        // Corner points are set before the filter joins the map, and the group filter is rebuilt
        // after, so the GPU view picks up the new sticker.
        updateStickerFilter(item, filter);
        reshaperView.selectReshaper(item, true);
        stickerFilterMap.put(item, filter);

        zoomImageView.setFilter(getStickerFilters());
      }
    }
  }

  /**
   * Maps the item's eight corner values (x, y for four corners) from view space into image space
   * with the inverse display matrix, then mapPointsToImage converts them using the image size; a
   * null filter, such as for an item missing from the map, changes nothing.
   */
  private void updateStickerFilter(ReshaperItem item, StickerFilter filter) {
    float[] dstPoints = item.getCornerPoints();

    if (filter != null && zoomImageView != null) {
      zoomImageView.getDisplayMatrix(imageMatrix);
      imageMatrix.invert(inverseMatrix);
      inverseMatrix.mapPoints(dstPoints);
      int imageWidth = zoomImageView.getImageWidth();
      int imageHeight = zoomImageView.getImageHeight();

      // mapPointsToImage reads this copy and writes into a separate array.
      float[] srcPoints = new float[]{
          dstPoints[0],
          dstPoints[1],
          dstPoints[2],
          dstPoints[3],
          dstPoints[4],
          dstPoints[5],
          dstPoints[6],
          dstPoints[7]
      };
      dstPoints = new float[srcPoints.length];
      StickerFilter.mapPointsToImage(srcPoints, dstPoints, imageWidth, imageHeight);

      filter.setPoints(dstPoints);
    }
  }

  public final void confirmCancel() {
    // With no stickers, cancel releases at once; otherwise a dialog asks first, and "no" just
    // closes it.
    if (stickerFilterMap.isEmpty()) {
      if (freezeListener != null) {
        freezeListener.onCameraFreezeRelease();
        EventLogger.logEvent("camera_photo_freeze_cancel");
      }
    } else {
      if (fragment != null && fragment.getContext() != null) {
        new AlertDialog.Builder(fragment.getContext())
            .setTitle(R.string.c3)
            .setPositiveButton(android.R.string.yes, this::onCancelConfirmed)
            .setNegativeButton(android.R.string.no, null)
            .show();
      }
    }
  }

  private void onCancelConfirmed(DialogInterface dialog, int which) {
    if (freezeListener != null) {
      freezeListener.onCameraFreezeRelease();
      EventLogger.logEvent("camera_photo_freeze_cancel");
    }
  }

  /**
   * Null filters are skipped; an empty map still yields a group built from an empty list.
   */
  private Processor getStickerFilters() {
    List<Processor> stickerFilters = new ArrayList<>();
    for (StickerFilter stickerFilter : stickerFilterMap.values()) {
      if (stickerFilter != null) {
        stickerFilters.add(stickerFilter);
      }
    }
    return GroupFilter.create(stickerFilters);
  }

  @Override
  public final void onReshapersChanged() {
    // Recomputes every sticker's points, then asks for one redraw.
    for (Map.Entry<ReshaperItem, StickerFilter> entry : stickerFilterMap.entrySet()) {
      updateStickerFilter(entry.getKey(), entry.getValue());
    }
    zoomImageView.requestRender();
  }

  @Override
  public final void onReshaperChanged(ReshaperItem item) {
    StickerFilter filter = stickerFilterMap.get(item);
    updateStickerFilter(item, filter);
    zoomImageView.requestRender();
  }

  @Override
  public final void onReshaperRemoved(ReshaperItem item) {
    // Removing an item rebuilds the group filter so its sticker stops drawing.
    stickerFilterMap.remove(item);
    zoomImageView.setFilter(getStickerFilters());
  }

  private void hideWatermarkPanel() {
    // The null check covers the case where watermarks are disabled; the panel is hidden only while
    // it is VISIBLE.
    if (watermarkContainer != null
        && watermarkContainer.getVisibility() == View.VISIBLE) {
      watermarkContainer.clearAnimation();
      Animation outAnimation = AnimationFactory.createHideAnimation(300);
      outAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          // The bottom bar comes back when hiding starts, undoing WatermarkShowAnimationListener.
          if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
          }
        }

        // Setting INVISIBLE at the end is what lets showWatermarkPanel's check pass next time.
        @Override
        public void onAnimationEnd(Animation animation) {
          watermarkContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      watermarkContainer.startAnimation(outAnimation);
    }
  }

  /**
   * 水印选择面板展示时的 LayoutParams
   */
  private LayoutParams getWaterSelectContainerLayoutParams() {
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced.
    final LayoutParams params = new LayoutParams(
        -1,
        -2);
    // Fills the space below a 4:3 area as wide as the screen, e.g. 1920 − 1080 × 4 / 3 = 480 px.
    params.height = getCurrentScreenHeight() - DensityUtils.screenWidth * 4 / 3;
    params.addRule(ALIGN_PARENT_BOTTOM);

    return params;
  }

  private int getCurrentScreenHeight() {
    Point point = new Point();
    // Needs the fragment attached to an activity, otherwise getActivity is null.
    this.fragment.getActivity().getWindowManager().getDefaultDisplay().getSize(point);
    return point.y;
  }
}
