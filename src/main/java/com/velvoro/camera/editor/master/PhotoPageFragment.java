/*
 * Shows one photo full size in a zoomable PhotoView and forwards taps to the hosting activity.
 * newInstance stores the ImageInfo as a parcelable argument. onCreate reads it back and requires
 * the host to implement PhotoTapListener.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.keyboard.colorcam.photomanager.model.ImageInfo;
import com.bumptech.glide.Glide;

public final class PhotoPageFragment extends Fragment {
  public interface PhotoTapListener {
    void onPhotoTapped();
  }

  /**
   * Bundle key under which newInstance stores the photo and onCreate reads it back.
   */
  private static final String NAME_BLURRY_PHOTO_INFO = "NAME_BLURRY_PHOTO_INFO";

  private ImageInfo photoInfo;
  private PhotoTapListener tapListener;

  /**
   * Create pages through this factory: the framework keeps fragment arguments when it recreates
   * the fragment, so the photo is restored too.
   */
  public static PhotoPageFragment newInstance(ImageInfo imageInfo) {
    PhotoPageFragment fragment = new PhotoPageFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(NAME_BLURRY_PHOTO_INFO, imageInfo);
    // sets the fragment arguments
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() holds the fragment arguments, getActivity() returns the host activity
    photoInfo = getArguments() != null ?
            (ImageInfo) getArguments().getParcelable(NAME_BLURRY_PHOTO_INFO) : null;
    if (getActivity() instanceof PhotoTapListener) {
      tapListener = (PhotoTapListener) getActivity();
    } else {
      // A host that does not implement the listener fails at creation rather than on the first
      // tap.
      throw new RuntimeException("No instance of listener.");
    }
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    PhotoView photoView = new PhotoView(getContext());
    photoView.setFitsSystemWindows(true);
    photoView.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    photoView.setOnPhotoTapListener(this::onPhotoTap);
    // Glide is given the application context, so the request follows the application's lifecycle
    // instead of this fragment's.
    Glide.with(AppContext.getContext()).load(photoInfo.imagePath)
            .into(photoView);
    return photoView;
  }

  private void onPhotoTap(ImageView view, float x, float y) {
    if (tapListener != null) {
      tapListener.onPhotoTapped();
    }
  }
}
