// Stand-in for the Google mobile ads NativeAdOptions: the options a native request asks for.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * This stub exposes the options as public fields, whereas the SDK class keeps them private behind
 * getters such as getAdChoicesPlacement.
 */
public final class NativeAdOptions {
    public final int imageOrientation;
    public final boolean returnUrlsForImageAssets;
    public final VideoOptions videoOptions;
    public final int adChoicesPlacement;

    private NativeAdOptions(Builder b) {
        imageOrientation = b.imageOrientation;
        returnUrlsForImageAssets = b.returnUrls;
        videoOptions = b.videoOptions;
        adChoicesPlacement = b.adChoicesPlacement;
    }

    public static final class Builder {
        private int imageOrientation;
        private boolean returnUrls;
        private VideoOptions videoOptions;
        private int adChoicesPlacement = 1;

        public Builder setImageOrientation(int orientation) {
            imageOrientation = orientation;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrls = returnUrls;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
