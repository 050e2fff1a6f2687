// Stand-in for the Google mobile ads NativeContentAd: a content ad's text and image assets.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final Image logo;
    private final List<Image> images;
    /**
     * This stub always gives a controller without video content, so hasVideoContent is false even
     * where the SDK would report the ad's video.
     */
    private final VideoController videoController = new VideoController();

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image logo, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.logo = logo;
        this.images = images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
