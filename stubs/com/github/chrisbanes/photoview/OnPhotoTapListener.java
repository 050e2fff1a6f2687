package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Stand-in for PhotoView's tap callback: the view and the tap position as fractions of its size. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
