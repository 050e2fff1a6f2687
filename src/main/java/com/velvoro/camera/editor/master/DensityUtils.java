package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class DensityUtils {
  public static int screenWidth = metrics().widthPixels;
  public static int screenHeight = metrics().heightPixels;
  /** The width that scrollToCenter centres items in: the whole screen width. */
  public static int scrollOffset = screenWidth;

  private static final String TAG = "qp";
  private static float density;

  public static int dpToPx(float dp) {
    return Math.round(dp * getDensity());
  }

  public static float getDensity() {
    if (density > 0) {
      return density;
    }
    // Cached after the first positive result. Example: 480 dpi gives 3.0, so 10 dp becomes 30 px.
    return density = AppContext.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
  }

  private static DisplayMetrics metrics() {
    return AppContext.getContext().getResources().getDisplayMetrics();
  }

  public static float pxToDp(float px) {
    return px / getDensity();
  }

  /** Screen height over width. */
  public static float getScreenRatio() {
    return screenHeight / (float) screenWidth;
  }

  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  /** The view's top edge on the screen, in pixels. */
  public static int getViewY(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location[1];
  }

  /** Scrolls the list so that the item's centre comes to the middle of a span of the given width. */
  public static void scrollToCenter(RecyclerView recyclerView, View item, int width) {
    recyclerView.smoothScrollBy(item.getLeft() + item.getWidth() / 2 - width / 2, 0);
  }

  public static Bitmap viewToBitmap(View view) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }
}
