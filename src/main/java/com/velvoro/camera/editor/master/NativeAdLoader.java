/*
 * Each loadAd cancels the previous loader, and only the first ad from the newest loader is shown.
 * A shown ad replaces and frees the earlier one, and the same layout view is moved into a new
 * container each time. release and destroy stop loading, free the ad and clear the listener.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * A frame that loads one native ad of a placement and shows it in the app's own ad layout (set with
 * setAdLayoutView): the layout's views with ids ad_title, ad_body, ad_action and ad_image take the
 * ad's assets, and ad_choice holds the network's ad-choice mark. adLoaded turns true once the ad is
 * shown in this frame.
 */
public class NativeAdLoader extends FrameLayout {

    public interface OnAdLoadedListener {
        void onAdLoaded(NativeAdLoader loader);
    }

    public boolean adLoaded;
    private View adLayoutView;
    private OnAdLoadedListener onAdLoadedListener;
    private NativeAdLoader2 loader;
    private AdInstance ad;
    private NativeAdContainerView container;

    public NativeAdLoader(Activity activity) {
        super(activity);
    }

    public void setAdLayoutView(View view) {
        adLayoutView = view;
    }

    /** Called at once when the ad is already there. */
    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        onAdLoadedListener = listener;
        if (adLoaded && listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void loadAd(String placement) {
        if (loader != null) {
            loader.cancel();
        }
        loader = NativeAdManager.createLoader(placement);
        // The callback compares this against the field. A loader that was replaced, or set to null
        // by release, has its results dropped.
        final NativeAdLoader2 current = loader;
        loader.loadAds(1, new NativeAdLoadListener(loader, new NativeAdLoader2.AdLoadCallback() {
            @Override
            public void onLoaded(List<AdInstance> ads) {
                // An empty result is ignored, and only the first ad is used.
                if (current != loader || ads.isEmpty()) {
                    return;
                }
                show(ads.get(0));
            }

            @Override
            public void onError(AdError adError) {
                // A load with no ad is only logged; adLoaded and any ad already shown stay as they
                // were.
                AdLog2.info("NativeAdLoader", placement + " has no ad: " + adError);
            }
        }));
    }

    private void show(AdInstance nativeAd) {
        // With no layout set, the ad is freed at once and nothing is shown.
        if (adLayoutView == null) {
            nativeAd.destroy();
            return;
        }
        if (ad != null) {
            // The old ad's views are unregistered before it is destroyed, because the same layout
            // is bound to the new ad.
            ad.unregisterViews();
            ad.destroy();
        }
        ad = nativeAd;
        container = new NativeAdContainerView(getContext());
        // A view can have only one parent, so the layout is detached from the previous container
        // first.
        if (adLayoutView.getParent() != null) {
            ((android.view.ViewGroup) adLayoutView.getParent()).removeView(adLayoutView);
        }
        container.setContentView(adLayoutView);
        // Each asset view is bound only if it exists with the expected type; the rest are skipped.
        View title = adLayoutView.findViewById(R.id.ad_title);
        if (title instanceof TextView) {
            container.setAdTitleView((TextView) title);
        }
        View body = adLayoutView.findViewById(R.id.ad_body);
        if (body instanceof TextView) {
            container.setAdBodyView((TextView) body);
        }
        View action = adLayoutView.findViewById(R.id.ad_action);
        if (action != null) {
            container.setAdActionView(action);
        }
        View image = adLayoutView.findViewById(R.id.ad_image);
        if (image instanceof AcbNativeAdPrimaryView) {
            container.setAdPrimaryView((AcbNativeAdPrimaryView) image);
        }
        View choice = adLayoutView.findViewById(R.id.ad_choice);
        if (choice instanceof android.view.ViewGroup) {
            container.setAdChoiceView((android.view.ViewGroup) choice);
        }
        container.fillNativeAd(nativeAd);
        // Drops the previous container before adding the new one.
        removeAllViews();
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before the listener runs, so a listener added later through setOnAdLoadedListener is
        // also called at once.
        adLoaded = true;
        if (onAdLoadedListener != null) {
            onAdLoadedListener.onAdLoaded(this);
        }
    }

    /** Stops the load and frees the ad. */
    public void release() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        onAdLoadedListener = null;
        // A later setOnAdLoadedListener will not fire until a new loadAd shows an ad.
        adLoaded = false;
        removeAllViews();
    }

    public void destroy() {
        release();
    }
}
