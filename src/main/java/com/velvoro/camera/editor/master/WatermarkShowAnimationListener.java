/*
 * Listener for the watermark panel's show animation: when it starts, the panel becomes visible and
 * the bottom bar is hidden, the reverse of PhotoFreezeView.hideWatermarkPanel. The end and repeat
 * callbacks do nothing.
 */
package com.velvoro.camera.editor.master;

import android.view.View;
import android.view.animation.Animation;

final class WatermarkShowAnimationListener implements Animation.AnimationListener {

  final PhotoFreezeView freezeView;

  WatermarkShowAnimationListener(PhotoFreezeView freezeView) {
    this.freezeView = freezeView;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    freezeView.watermarkContainer.setVisibility(View.VISIBLE);
    if (freezeView.bottomBar != null) {
      freezeView.bottomBar.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
