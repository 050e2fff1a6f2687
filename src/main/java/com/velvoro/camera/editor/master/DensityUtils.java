package com.velvoro.camera.editor.master;

public class DensityUtils {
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
}
