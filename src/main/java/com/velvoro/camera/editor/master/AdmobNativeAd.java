/*
 * Adapts one native ad, either a content ad or an app-install ad, to the AdInstance interface. The
 * constructor picks the kind once from its arguments and prefers the content ad. Every asset
 * getter then reads from the ad of that kind and returns "" when the ad or the asset is absent.
 * createAdView wraps the container's title, body, action, icon and media views in the matching SDK
 * view. Only views from the set given to registerClickableViews are used, if one was given. The
 * built view is cached so release() can unbind media and destroy the ad. createAdView passes
 * whatever MediaView bindMediaView last created, which is null if it never ran.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdmobNativeAd extends AdInstance {
    /**
     * Holds AdType.CONTENT or AdType.APP_INSTALL. If both constructor arguments are null, it keeps
     * the int default and both ad fields stay null, so every getter takes its empty branch.
     */
    private int adType;

    public AdmobNativeAd(AdConfig3 config, NativeContentAd contentAd, NativeAppInstallAd appInstallAd) {
        super(config);
        // When both ads are passed, only the content ad is stored. The app-install ad is not kept.
        if (contentAd != null) {
            adType = AdType.CONTENT;
            this.contentAd = contentAd;
        } else if (appInstallAd != null) {
            adType = AdType.APP_INSTALL;
            this.appInstallAd = appInstallAd;
        } else {
            // logTag is already set here, because field initializers run after super(config) and
            // before this body, wherever the field is declared.
            AdLog2.error(logTag, "set null ad");
        }
    }

    private String logTag = "AcbLog.AcbAdmobNativeAd";

    private NativeAppInstallAd appInstallAd;

    private NativeContentAd contentAd;

    private NativeAppInstallAdView appInstallAdView;
    private NativeContentAdView contentAdView;
    private MediaView mediaView;
    private Set<View> clickableViews;

    /**
     * Reads the headline from the ad matching adType and converts it with String.valueOf. Returns
     * "" when there is no such ad or no headline.
     */
    private String getHeadline() {

        CharSequence headline = null;
        if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            headline = appInstallAd.getHeadline();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            headline = contentAd.getHeadline();
        }

        if (headline == null) {
            return "";
        } else {
            return String.valueOf(headline);
        }
    }

    @Override
    public final String getTitle() {
        String title = getHeadline();

        // An empty first read triggers one more read. The retry outcome is logged as a success or
        // failure event, and the second result is returned even when it is still empty.
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {//retry
            String retryTitle = getHeadline();
            if (TextUtils.isEmpty(retryTitle)) {
                String[] params = {"result", "failure"};
                EventLogger.logEvent("AcbAdmobNativeAd_title_retry", params);
            } else {
                String[] params = {"result", "success"};
                EventLogger.logEvent("AcbAdmobNativeAd_title_retry", params);
            }
            return retryTitle;
        }

    }

    @Override
    public final String getBody() {
        // Copying the fields into locals makes the null check and the call use the same reference,
        // even if release() clears the field in between.
        NativeAppInstallAd appInstallAd = this.appInstallAd;
        NativeContentAd contentAd = this.contentAd;

        CharSequence body = null;
        if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            body = appInstallAd.getBody();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            body = contentAd.getBody();
        }

        if (body == null) {
            return "";
        } else {
            return String.valueOf(body);
        }
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getIconUrl() {
        // An app-install ad supplies its icon. A content ad supplies its logo in the same role,
        // matching the logo view bound in createAdView.
        NativeAd.Image icon = null;

        if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            icon = appInstallAd.getIcon();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            icon = contentAd.getLogo();
        }
        if (icon == null) {
            return "";
        }
        // Any Error thrown while reading the URI is swallowed and the method falls back to "".
        try {
            Uri uri = icon.getUri();
            if (uri != null) {
                return uri.toString();
            }
        } catch (Error ignored) {
        }

        return "";
    }

    @Override
    public final String getImageUrl() {
        List<NativeAd.Image> images = null;
        if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            images = appInstallAd.getImages();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            images = contentAd.getImages();
        }

        if (images == null || images.isEmpty()) {
            return "";
        } else {
            // Returns the first image that is non-null and has a URI. For example, [null, image
            // without URI, image with URI u] yields u.toString(), and a list with no usable entry
            // yields "".
            for (NativeAd.Image image : images) {
                Uri uri;
                if (image != null && (uri = image.getUri()) != null) {
                    return uri.toString();
                }
            }

            return "";
        }
    }

    @Override
    public final boolean isNative() {
        return true;
    }

    @Override
    public final String getCallToAction() {
        CharSequence callToAction = null;
        if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            callToAction = appInstallAd.getCallToAction();
        } else if (adType == AdType.CONTENT && contentAd != null) {
            callToAction = contentAd.getCallToAction();
        }

        if (callToAction == null) {
            return "";
        } else {
            return String.valueOf(callToAction);
        }
    }

    @Override
    public final String getPrice() {
        return "";
    }

    @Override
    public final void onImpression() {

    }

    @Override
    public final View createAdView(NativeAdContainerView adView, Context context, View choiceView) {

        // This only logs whether there is video. For an app-install ad it checks the video
        // controller before any other test.
        if (appInstallAd != null) {
            AdLog2.debug(getClass().getName(), "AppInstallAd " + (appInstallAd.getVideoController().hasVideoContent() ? "has Video Content" : "does not have Video Content"));
        } else if (contentAd != null) {
            AdLog2.debug(getClass().getName(), "ContentAd does not have Video Content");
        }

        // When the base class decides the default view suits this container, no SDK ad view is
        // built.
        if (shouldUseDefaultAdView(adView)) {
            return super.createAdView(adView, context, choiceView);
        }

        try {
            if (adType == AdType.APP_INSTALL && appInstallAd != null) {
                NativeAppInstallAdView installAdView = new NativeAppInstallAdView(context);
                // Each asset view is handed to the SDK view only if the container has it and no
                // clickable set was registered or the set contains it. For example, registering
                // only the action view leaves the title, body and icon unbound.
                if (adView.getAdTitleView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdTitleView()))) {
                    installAdView.setHeadlineView(adView.getAdTitleView());
                }

                if (adView.getAdBodyView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdBodyView()))) {
                    installAdView.setBodyView(adView.getAdBodyView());
                }

                if (adView.getAdActionView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdActionView()))) {
                    installAdView.setCallToActionView(adView.getAdActionView());
                }
                // The icon additionally needs its inner ImageView, which is the view actually
                // bound.
                if (adView.getAdIconView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdIconView())) &&
                        adView.getAdIconView().getImageView() != null) {
                    installAdView.setIconView(adView.getAdIconView().getImageView());
                }

                // A primary view in the container gets the cached MediaView, which is null unless
                // bindMediaView ran first.
                if (adView.getAdPrimaryView() != null) {
                    installAdView.setMediaView(mediaView);
                }
                // The ad is attached only after every asset view has been assigned to the SDK
                // view.
                installAdView.setNativeAd(appInstallAd);
                // The choice view keeps its own width and height when it has layout params, and
                // otherwise wraps content. A null choiceView throws here, which drops to the base
                // view below.
                ViewGroup.LayoutParams layoutParams = choiceView.getLayoutParams();
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (layoutParams != null) {
                    width = layoutParams.width;
                    height = layoutParams.height;
                }
                installAdView.addView(choiceView, width, height);
                installAdView.setVisibility(View.VISIBLE);
                // Kept so release() can unbind the media view from this exact view.
                appInstallAdView = installAdView;
                return installAdView;

            } else if (adType == AdType.CONTENT && contentAd != null) {
                NativeContentAdView contentView = new NativeContentAdView(context);

                if (adView.getAdTitleView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdTitleView()))) {
                    contentView.setHeadlineView(adView.getAdTitleView());
                }

                if (adView.getAdBodyView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdBodyView()))) {
                    contentView.setBodyView(adView.getAdBodyView());
                }

                if (adView.getAdActionView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdActionView()))) {
                    contentView.setCallToActionView(adView.getAdActionView());
                }
                if (adView.getAdIconView() != null &&
                        (clickableViews == null || clickableViews.contains(adView.getAdIconView())) &&
                        adView.getAdIconView().getImageView() != null) {
                    // A content ad has no icon asset, so the container's icon image is bound as
                    // the logo view.
                    contentView.setLogoView(adView.getAdIconView().getImageView());
                }

                if (adView.getAdPrimaryView() != null) {
                    contentView.setMediaView(mediaView);
                }

                contentView.setNativeAd(contentAd);

                ViewGroup.LayoutParams layoutParams = choiceView.getLayoutParams();
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (layoutParams != null) {
                    width = layoutParams.width;
                    height = layoutParams.height;
                }

                contentView.addView(choiceView, width, height);
                contentView.setVisibility(View.VISIBLE);
                contentAdView = contentView;
                return contentView;
            }
        } catch (Throwable ignored) {
        }
        // Reached when adType matches no branch with a stored ad, or when building the SDK view
        // threw.
        return super.createAdView(adView, context, choiceView);
    }

    @Override
    public final void release() {
        // For a video ad with a built view, the media view is detached and the ad is attached
        // again without it before destroy. Non-video ads are destroyed directly.
        super.release();
        if (appInstallAd != null) {
            if (appInstallAd.getVideoController().hasVideoContent() && appInstallAdView != null) {
                appInstallAdView.setMediaView(null);
                appInstallAdView.setNativeAd(appInstallAd);
            }
            appInstallAd.destroy();
            appInstallAd = null;
        }
        if (contentAd != null) {
            if (contentAd.getVideoController().hasVideoContent() && contentAdView != null) {
                contentAdView.setMediaView(null);
                contentAdView.setNativeAd(contentAd);
            }

            contentAd.destroy();
            contentAd = null;
        }
        // All view references and the clickable filter are dropped, so nothing from the released
        // container stays reachable from this object.
        appInstallAdView = null;
        contentAdView = null;
        if (clickableViews != null) {
            clickableViews.clear();
        }
        clickableViews = null;
        mediaView = null;
    }

    @Override
    public final void loadAdWithFlags(int p, boolean priority, final LoadCallback callback) {

        // Clears the EXTRA_ONLY_AD_PRIMARY_IMAGE bit and passes every other flag on unchanged. For
        // example, flags of EXTRA_ONLY_AD_PRIMARY_IMAGE | X reach the base class as X alone.
        super.loadAdWithFlags(p & ~EXTRA_ONLY_AD_PRIMARY_IMAGE, priority, callback);
    }

    @Override
    public final void bindMediaView(Context context, final AcbNativeAdPrimaryView view) {
        // One MediaView is reused for the life of the ad. It is removed from its previous parent
        // first, because an Android view that already has a parent cannot be added to another.
        if (mediaView == null) {
            mediaView = new MediaView(context);
        }
        ViewParent viewParent = mediaView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mediaView);
        }
        view.setMediaView(mediaView);

    }

    @Override
    public final void registerClickableViews(View choiceView, List<View> clickableViews) {
        // Copied into a HashSet for the contains checks in createAdView. A later call replaces the
        // set, and a null list throws from the HashSet constructor.
        this.clickableViews = new HashSet<>(clickableViews);
    }

    /**
     * Returns true when the container lacks a corner or choice view, or lacks a view for an asset
     * this ad actually has. A content ad checks the headline and body, and an app-install ad
     * checks the headline, icon and call to action. For example, an app-install ad with a call to
     * action and no action view gives true. With no ad stored, the result is false.
     */
    @Override
    public final boolean isAssetMissing(NativeAdContainerView container) {
        View titleView = container.getAdTitleView();
        View bodyView = container.getAdBodyView();
        View actionView = container.getAdActionView();
        AcbNativeAdIconView iconView = container.getAdIconView();
        View cornerView = container.getAdCornerView();
        ViewGroup customView = container.getAdChoiceView();
        if (adType == AdType.CONTENT && contentAd != null) {
            return cornerView == null
                    || customView == null
                    || (titleView == null && contentAd.getHeadline() != null)
                    || (bodyView == null && contentAd.getBody() != null);
        } else if (adType == AdType.APP_INSTALL && appInstallAd != null) {
            return cornerView == null
                    || customView == null
                    || (titleView == null && appInstallAd.getHeadline() != null)
                    || (iconView == null && appInstallAd.getIcon() != null)
                    || (actionView == null && appInstallAd.getCallToAction() != null);
        }
        return false;
    }
}
