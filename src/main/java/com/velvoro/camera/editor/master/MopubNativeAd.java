/*
 * Adapts a MoPub NativeAd to the AdInstance interface. The constructor keeps the wrapped ad's
 * StaticNativeAd when the base ad has that type, and forwards MoPub impression and click callbacks
 * to trackImpression and notifyClicked. Asset getters read the static ad and return null without
 * one. bindView hands the content view to the static ad for tracking and adds a privacy icon to
 * the AdChoice view. unbindView clears that tracking, and release destroys both MoPub objects.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * {@link AdInstance} implementation for MoPub native ads
 */
public final class MopubNativeAd extends AdInstance {

    private NativeAd nativeAd;
    /**
     * Null when the base ad is not a StaticNativeAd; each getter that reads it checks it first, as
     * does bindView.
     */
    private StaticNativeAd staticNativeAd;
    private Context context;
    /**
     * Set by bindView only after the static ad prepared it; unbindView takes it as the sign that
     * there is tracking to clear.
     */
    private View containerView;

    @Override
    public void bindView(final NativeAdContainerView adContainer) {
        super.bindView(adContainer);
        // Stops here if the superclass already marked the view bound or no static ad exists.
        if (bound || staticNativeAd == null) {
            return;
        }
        staticNativeAd.prepare(adContainer.getContentView());
        containerView = adContainer.getContentView();

        if (adContainer.getAdChoiceView() != null) {
            // If we have an AdChoice (PrivacyInformation) view, enable Ad Transparency
            final ImageView privacyInformationIconImageView = new ImageView(adContainer.getContext());
            final String privacyInformationIconImageUrl = staticNativeAd.getPrivacyInformationIconImageUrl();
            final String clickUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();

            // An empty icon URL falls back to MoPub's bundled privacy drawable; otherwise the
            // image loads from the URL.
            if (TextUtils.isEmpty(privacyInformationIconImageUrl)) {
                privacyInformationIconImageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(adContainer.getContext()));
            } else {
                NativeImageHelper.loadImageView(privacyInformationIconImageUrl, privacyInformationIconImageView);
            }

            // Set the ClickListener on our privacyInformationIconImageView
            if (clickUrl != null) {
                // When tapped, the handler tries the listed actions, such as native or in-app
                // browser and deep links, on the click URL.
                privacyInformationIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UrlHandler.Builder()
                                .withSupportedUrlActions(
                                        UrlAction.IGNORE_ABOUT_SCHEME,
                                        UrlAction.OPEN_NATIVE_BROWSER,
                                        UrlAction.OPEN_IN_APP_BROWSER,
                                        UrlAction.HANDLE_SHARE_TWEET,
                                        UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                                        UrlAction.FOLLOW_DEEP_LINK)
                                .build().handleUrl(adContainer.getContext(), clickUrl);
                    }
                });
            }
            adContainer.getAdChoiceView().setVisibility(View.VISIBLE);
            // 15 dp in pixels, truncated: density 2.625 gives 39.375, so a 39 by 39 px icon.
            int dpToPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, adContainer.getContext().getResources().getDisplayMetrics());
            adContainer.getAdChoiceView().addView(privacyInformationIconImageView, dpToPixel, dpToPixel);
        }
    }

    @Override
    public boolean isNative() {
        return true;
    }

    @Override
    public void release() {
        super.release();
        nativeAd.destroy();
        if (staticNativeAd != null) {
            staticNativeAd.destroy();
        }

    }

    /**
     * @param adContainer {@link NativeAdContainerView} content container
     * @return is native ad incomplete
     */
    @Override
    public boolean isAssetMissing(NativeAdContainerView adContainer) {
        AcbNativeAdIconView adIconView = adContainer.getAdIconView();
        AcbNativeAdPrimaryView primaryView = adContainer.getAdPrimaryView();
        ViewGroup adChoiceView = adContainer.getAdChoiceView();
        View callToActionButton = adContainer.getAdCornerView();
        View textContainer = adContainer.getAdTitleView();

        // Required are the AdChoice, corner and title views plus either the icon or primary view.
        // Example: no icon but a primary view, with the other three present, gives false.
        return !(adChoiceView != null && callToActionButton != null && textContainer != null && ((adIconView != null) || (primaryView != null)));
    }

    /**
     * Does nothing; MoPub reports clicks through the listener set in the constructor.
     */
    @Override
    public void registerClickableViews(View clickTargetView, List<View> clickViews) {}

    public MopubNativeAd(AdConfig3 config, Context con, NativeAd ad) {
        super(config);
        this.context = con;
        nativeAd = ad;
        if (nativeAd != null) {
            BaseNativeAd typeCheckingAd = nativeAd.getBaseNativeAd();
            // Other base ad types leave staticNativeAd null, so getters return null and bindView
            // stops after the superclass call.
            staticNativeAd = typeCheckingAd instanceof StaticNativeAd ? (StaticNativeAd) typeCheckingAd : null;
        }
        // Impressions and clicks reported by MoPub are forwarded to trackImpression and notifyClicked.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                trackImpression();
            }

            @Override
            public void onClick(View view) {
                AdLog2.debug("AcbMopubNativeAd", "onAdClick");
                notifyClicked();
            }
        });
    }

    @Override
    public String getAdvertiser() {
        if (staticNativeAd == null) {
            return null;
        }
        return null;
    }

    /**
     * @return title from native ad
     */
    @Override
    public String getTitle() {
        if (staticNativeAd == null) {
            return null;
        }
        return staticNativeAd.getTitle();
    }

    /**
     * @return description from native ad
     */
    @Override
    public String getBody() {
        if (staticNativeAd == null) {
            return null;
        }
        return staticNativeAd.getText();
    }

    /**
     * @return icon image url from native ad
     */
    @Override
    public String getIconUrl() {
        if (staticNativeAd == null) {
            return null;
        }
        return staticNativeAd.getIconImageUrl();
    }

    @Override
    public String getImageUrl() {
        if (staticNativeAd == null) {
            return null;
        }
        return staticNativeAd.getMainImageUrl();
    }

    @Override
    public String getCallToAction() {
        if (staticNativeAd == null) {
            return null;
        }
        return staticNativeAd.getCallToAction();
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public void unbindView() {
        // Acts only after a successful bindView; clearing containerView makes a second call do
        // nothing.
        if (containerView != null) {
            staticNativeAd.clear(containerView);
            staticNativeAd.setNativeEventListener(null);
            containerView = null;
        }
    }
}
