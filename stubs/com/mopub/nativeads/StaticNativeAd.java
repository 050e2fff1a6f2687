// Stand-in for the MoPub static native ad: its text and image assets; a prepared view reports a
// click on tap.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    private String title;
    private String text;
    private String iconImageUrl;
    private String mainImageUrl;
    private String callToAction;
    private String privacyInformationIconImageUrl;
    private String privacyInformationIconClickThroughUrl;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * This stub has no setters for the image and privacy-icon URLs, so these four getters return
     * null unless a subclass sets the fields.
     */
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getPrivacyInformationIconImageUrl() {
        return privacyInformationIconImageUrl;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }

    @Override
    public void prepare(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (getNativeEventListener() != null) {
                    getNativeEventListener().onAdClicked();
                }
            });
            // The impression is reported as soon as the view is prepared, unlike MoPub, which
            // waits until the view has been visible on screen for a while.
            if (getNativeEventListener() != null) {
                getNativeEventListener().onAdImpressed();
            }
        }
    }

    @Override
    public void clear(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    @Override
    public void destroy() {
        setNativeEventListener(null);
    }
}
