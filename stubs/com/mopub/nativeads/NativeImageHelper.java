// Stand-in for the MoPub image helper: loads an image URL into a view through Glide.
package com.mopub.nativeads;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class NativeImageHelper {
    private NativeImageHelper() {
    }

    public static void loadImageView(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
