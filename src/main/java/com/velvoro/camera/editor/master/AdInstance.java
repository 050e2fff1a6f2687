package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Base of the native ads: text and image assets that NativeAdContainerView lays into the app's
 * own views, with clicks and the impression reported back.
 */
public abstract class AdInstance extends AdBase {

    /** Hears when the assets asked for by loadAdWithFlags are ready. */
    public interface LoadCallback {
        void onAssetsLoaded(AdInstance ad);
    }

    /** loadAdWithFlags flag: load only the primary image, not the icon. */
    public static final int EXTRA_ONLY_AD_PRIMARY_IMAGE = 1;

    public boolean bound;
    public boolean released;
    public Throwable releaseCause;
    private List<View> registeredViews = new ArrayList<>();
    private boolean impressionReported;

    public AdInstance(AdConfig3 config) {
        super(config);
    }

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getCallToAction();

    public String getSubtitle() {
        return "";
    }

    public String getPrice() {
        return "";
    }

    public String getAdvertiser() {
        return "";
    }

    public boolean isNative() {
        return true;
    }

    /** Hook run when the ad is first seen. */
    public void onImpression() {
    }

    /** Whether the container lacks a view that this ad's assets need. */
    public boolean isAssetMissing(NativeAdContainerView container) {
        return false;
    }

    public boolean shouldUseDefaultAdView(NativeAdContainerView container) {
        return isAssetMissing(container);
    }

    public boolean isAdCornerEnabled() {
        return true;
    }

    /** The parts of the layout that take clicks when the config names none. */
    public List<String> getClickableViewNames() {
        return new ArrayList<>(Arrays.asList("image", "icon", "title", "body", "subtitle", "callToAction"));
    }

    /** Loads the image assets ahead of showing; the callback hears when they are ready. */
    public void loadAdWithFlags(int flags, boolean priority, final LoadCallback callback) {
        Context context = AdEnvironment.getContext();
        boolean wantIcon = (flags & EXTRA_ONLY_AD_PRIMARY_IMAGE) == 0 && !TextUtils.isEmpty(getIconUrl());
        boolean wantImage = !TextUtils.isEmpty(getImageUrl());
        final int[] pending = {1 + (wantIcon ? 1 : 0) + (wantImage ? 1 : 0)};
        Runnable done = () -> AppGlobals2.getInstance().mainHandler.post(() -> {
            if (--pending[0] == 0 && callback != null) {
                callback.onAssetsLoaded(this);
            }
        });
        if (wantIcon) {
            Glide.with(context).load(getIconUrl()).listener(doneListener(done)).preload();
        }
        if (wantImage) {
            Glide.with(context).load(getImageUrl()).listener(doneListener(done)).preload();
        }
        done.run();
    }

    private static RequestListener<Drawable> doneListener(final Runnable done) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                done.run();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                done.run();
                return false;
            }
        };
    }

    /** Shows the ad's main image (or media) in the primary view. */
    public void bindMediaView(Context context, AcbNativeAdPrimaryView view) {
        loadImage(view.getImageView(), getImageUrl());
    }

    private static void loadImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** The view put into the container: the app's content view, its parts filled on registration. */
    public View createAdView(NativeAdContainerView container, Context context, View contentView) {
        return contentView;
    }

    /**
     * Fills the ad's assets into the container's part views. Runs before createAdView, whose
     * vendor forms wrap the parts filled here (AdmobNativeAd reuses the media view bound here).
     */
    private void fillAssets(NativeAdContainerView container, Context context) {
        setText(container.getAdTitleView(), getTitle());
        setText(container.getAdBodyView(), getBody());
        setText(container.getAdSubTitleView(), getSubtitle());
        setText(container.getAdActionView(), getCallToAction());
        if (container.getAdIconView() != null) {
            loadImage(container.getAdIconView().getImageView(), getIconUrl());
        }
        if (container.getAdPrimaryView() != null) {
            bindMediaView(context, container.getAdPrimaryView());
        }
    }

    public void bindView(NativeAdContainerView container) {
    }

    public void unbindView() {
    }

    /** Makes the given views report clicks of this ad. */
    public void registerClickableViews(View container, List<View> views) {
        for (View v : views) {
            v.setOnClickListener(clicked -> notifyClicked());
            registeredViews.add(v);
        }
    }

    public final void registerViewForInteraction(NativeAdContainerView container, List<View> views) {
        fillAssets(container, container.getContext());
        bindView(container);
        bound = true;
        registerClickableViews(container, views);
        notifyImpression();
    }

    public final void unregisterViews() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews.clear();
        if (bound) {
            unbindView();
            bound = false;
        }
    }

    /** Counts the impression once per ad. */
    public void notifyImpression() {
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        trackImpression();
        onImpression();
    }

    public void notifyClicked() {
        AdLog2.debug("AcbNativeAd", "clicked " + describe());
        AdLogHelper.postRepeatedEvent("ad_click", AdLogHelper.buildAdParams(config), 1);
    }

    @Override
    protected void release() {
        released = true;
        releaseCause = new Throwable("released");
        unregisterViews();
        super.release();
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
