/*
 * Loads one native ad for a placement and shows it in this container, laid out with the custom
 * layout's views. Each load starts a fresh loader, and only the newest loader's results are acted
 * on. show replaces the previous ad with the new one, binds whichever ad views the layout has and
 * notifies adListener. destroy cancels the loader, frees the held ad and empties the view.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import java.util.List;

/**
 * Native ad of a placement in the custom layout: the layout's title, body, action, icon, media
 * and ad-choice views are filled from the ad.
 */
public class ExpressAdView extends AdContainerView {
    private final String placement;
    /**
     * The loader of the latest load call; null after destroy.
     */
    private NativeAdLoader2 loader;
    /**
     * The ad on screen, owned here: it is destroyed when replaced or on destroy.
     */
    private AdInstance ad;

    public ExpressAdView(Context context, String placement) {
        super(context);
        this.placement = placement;
    }

    @Override
    public void load() {
        // A loader still running is cancelled before the new one is created.
        if (loader != null) {
            loader.cancel();
        }
        loader = NativeAdManager.createLoader(placement);
        // Callbacks compare this captured loader with the field, so a result from an older load,
        // or one arriving after destroy has set the field to null, is dropped.
        final NativeAdLoader2 current = loader;
        loader.loadAds(1, new NativeAdLoadListener(loader, new NativeAdLoader2.AdLoadCallback() {
            @Override
            public void onLoaded(List<AdInstance> ads) {
                // An empty result shows nothing and reports no failure.
                if (current == loader && !ads.isEmpty()) {
                    show(ads.get(0));
                }
            }

            @Override
            public void onError(AdError adError) {
                if (current == loader && adListener != null) {
                    adListener.onAdFailed(adError);
                }
            }
        }));
    }

    private void show(AdInstance nativeAd) {
        // Without a custom layout there is nowhere to put the ad, so it is destroyed at once
        // rather than kept.
        if (customLayout == null) {
            nativeAd.destroy();
            return;
        }
        if (ad != null) {
            ad.destroy();
        }
        ad = nativeAd;
        // Inflated with attachToRoot false, because the content goes into the container and not
        // straight into this view.
        View content = LayoutInflater.from(getContext()).inflate(customLayout.layoutId, this, false);
        NativeAdContainerView container = new NativeAdContainerView(getContext());
        container.setContentView(content);
        View title = content.findViewById(customLayout.titleViewId);
        // Each slot is bound only when the layout has a view of the expected type under that id;
        // the others are left out.
        if (title instanceof TextView) {
            container.setAdTitleView((TextView) title);
        }
        View body = content.findViewById(customLayout.bodyViewId);
        if (body instanceof TextView) {
            container.setAdBodyView((TextView) body);
        }
        View action = content.findViewById(customLayout.actionViewId);
        if (action != null) {
            container.setAdActionView(action);
        }
        View icon = content.findViewById(customLayout.iconViewId);
        if (icon instanceof AcbNativeAdIconView) {
            container.setAdIconView((AcbNativeAdIconView) icon);
        }
        View media = content.findViewById(customLayout.mediaViewId);
        if (media instanceof AcbNativeAdPrimaryView) {
            container.setAdPrimaryView((AcbNativeAdPrimaryView) media);
        }
        View choice = content.findViewById(customLayout.adChoiceViewId);
        if (choice instanceof android.view.ViewGroup) {
            container.setAdChoiceView((android.view.ViewGroup) choice);
        }
        container.fillNativeAd(nativeAd);
        removeAllViews();
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        removeAllViews();
    }
}
