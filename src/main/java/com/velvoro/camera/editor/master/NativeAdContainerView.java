/*
 * A FrameLayout that shows one native ad inside a content layout built by the caller. Before
 * filling, the caller passes the content view and its parts (title, body, icon, image, action and
 * so on) through the setters. fillNativeAd then detaches the content view and unbinds the previous
 * ad. It chooses the clickable parts from the placement config or the ad's defaults, clears the
 * container, adds the corner badge when the policy allows, registers the clickable views with the
 * ad, and adds the view that the ad builds around the content.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdContainerView extends FrameLayout {
    protected View actionView;
    protected ViewGroup arrowView;
    protected View bodyView;
    protected ViewGroup choiceView;
    protected View contentView;
    protected AcbNativeAdIconView iconView;
    protected View subTitleView;
    protected View titleView;
    protected ImageView cornerView;
    /**
     * The ad currently bound. Each fill replaces it, after unregistering the previous ad's views.
     */
    protected AdInstance adData;
    /**
     * Rebuilt on every fill; holds only the views named as clickable that were actually set.
     */
    protected List<View> clickableViews;

    protected AcbNativeAdPrimaryView primaryView;

    /**
     * When false, no corner badge is shown, whatever the placement policy says.
     */
    public boolean showCorner = true;
    private boolean assertEnabled = true;

    public NativeAdContainerView(Context context) {
        super(context);
    }

    //region ad corner
    private void showCornerView() {
        if ( cornerView == null ) {
            cornerView = new ImageView(getContext());
            cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
        }

        addView(cornerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams = (LayoutParams) cornerView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        cornerView.setLayoutParams(layoutParams);

    }
    //endregion

    //region fill

    public final void fillNativeAd(AdInstance expressAd) {
        fillNativeAd(expressAd, false);
    }

    /**
     * When silent is true, a missing content view returns without posting the ad_show_failed
     * event.
     */
    public final void fillNativeAd(AdInstance expressAd, boolean silent) {
        // The trace is ended in the finally block, so it closes on early returns and exceptions
        // too.
        final String startTrace = PerformanceTraceManager.startTrace("fillNativeAd");
        try {
            if (AdLog2.isEnabled()) {
                // With logging enabled, filling with an ad that was already released throws an
                // AssertionError carrying the release cause.
                if (expressAd.released && assertEnabled) {
                    throw new AssertionError(expressAd.getPlacement().placement + " has released", expressAd.releaseCause);
                }
            }

            // Without a content view nothing is shown. Unless silent, an ad_show_failed event is
            // posted with the placement, vendor, ids and reason.
            if (contentView == null) {
                AdLog2.debug("fill ad need content view");
                if (!silent) {
                    Map<String, String> map = new HashMap<>();
                    map.put("placement_name", expressAd.getPlacement().placement);
                    map.put("vendor", expressAd.getPlacement().vendor.name);
                    AdLogHelper.putAdIds(map, expressAd.getPlacement().placementIds);
                    map.put("reason", "appContentView is empty");
                    AdLogHelper.postRepeatedEvent("ad_show_failed", map, 1);
                    return;
                }
                return;
            }
            // Android allows a view only one parent, so the content view is taken out of any
            // earlier hierarchy before the ad uses it.
            if (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }

            // The previous ad's registrations and every click listener in the content tree are
            // cleared, so old handlers do not fire for the new ad.
            if (adData != null) {
                adData.unregisterViews();
                clearClickListeners(contentView);
            }
            adData = expressAd;
            List<String> clickableViewNames = new ArrayList<>();
            // the config may name the clickable parts; otherwise the ad's own defaults are used
            final Map clickableView = AdConfigReader.getMap(expressAd.getPlacement().config, "clickableViews");
            // A non-empty clickableViews config decides the parts. If "all" is true (default
            // false), all seven names are used, content included. Otherwise each of the six parts
            // defaults to true and content is left out. For example, {clickableViews: {title:
            // false}} gives image, icon, body, subtitle and callToAction.
            if (clickableView != null && clickableView.size() > 0) {
                if (AdConfigReader.optBoolean(expressAd.getPlacement().config, false, new String[]{"clickableViews", "all"})) {
                    clickableViewNames.add("image");
                    clickableViewNames.add("icon");
                    clickableViewNames.add("title");
                    clickableViewNames.add("body");
                    clickableViewNames.add("subtitle");
                    clickableViewNames.add("callToAction");
                    clickableViewNames.add("content");
                } else {
                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "image"})) {
                        clickableViewNames.add("image");
                    }

                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "icon"})) {
                        clickableViewNames.add("icon");
                    }

                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "title"})) {
                        clickableViewNames.add("title");
                    }

                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "body"})) {
                        clickableViewNames.add("body");
                    }

                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "subtitle"})) {
                        clickableViewNames.add("subtitle");
                    }

                    if (AdConfigReader.optBoolean(expressAd.getPlacement().config, true, new String[]{"clickableViews", "callToAction"})) {
                        clickableViewNames.add("callToAction");
                    }
                }
            } else {
                clickableViewNames = expressAd.getClickableViewNames();
            }

            this.clickableViews = new ArrayList<>();
            // Names whose view was never set, and unknown names, are skipped without error.
            for (String viewName : clickableViewNames) {
                if ("content".equals(viewName) && contentView != null) {
                    this.clickableViews.add(contentView);
                } else if ("image".equals(viewName) && primaryView != null) {
                    this.clickableViews.add(primaryView);
                } else if ("title".equals(viewName) && titleView != null) {
                    this.clickableViews.add(titleView);
                } else if ("subtitle".equals(viewName) && subTitleView != null) {
                    this.clickableViews.add(subTitleView);
                } else if ("body".equals(viewName) && bodyView != null) {
                    this.clickableViews.add(bodyView);
                } else if ("icon".equals(viewName) && iconView != null) {
                    this.clickableViews.add(iconView);
                } else if ("callToAction".equals(viewName) && actionView != null) {
                    this.clickableViews.add(actionView);
                }

            }

            // Drops the previous ad view and corner badge before the new ones are added.
            removeAllViews();

            // POLICY mode leaves the decision to the ad's isAdCornerEnabled, ALLSHOW always shows
            // the badge, and any other mode shows none.
            if (showCorner) {
                if (adData.getPlacement().policy.adCornerMode != PolicyConfig.AdCornerMode.POLICY) {
                    if (adData.getPlacement().policy.adCornerMode == PolicyConfig.AdCornerMode.ALLSHOW) {
                        showCornerView();
                    }
                } else if (adData.isAdCornerEnabled()) {
                    showCornerView();
                }
            }
            adData.registerViewForInteraction(this,this.clickableViews);

            // The ad view takes the content view's width and height, or wrap_content when the
            // content view has no layout params.
            ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
            View adView = expressAd.createAdView(this, getContext(), contentView);
            addView(adView,
                    contentViewLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentViewLayoutParams.width,
                    contentViewLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentViewLayoutParams.height);

            if ( cornerView != null ) {
                // The badge was added before the ad view, so it is raised to draw on top.
                cornerView.bringToFront();
            }
        } finally {
            PerformanceTraceManager.endTrace(startTrace);
        }
    }



    /**
     * Walks every descendant depth-first, removing listeners and the clickable flag.
     */
    private void clearClickListeners(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setClickable(false);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                clearClickListeners(((ViewGroup) view).getChildAt(i));
            }
        }
    }
    //endregion

    //region getters & setters
    public final View getAdActionView() {
        return this.actionView;
    }

    public final ViewGroup getAdArrowView() {
        return this.arrowView;
    }

    public final View getAdBodyView() {
        return this.bodyView;
    }

    public final ViewGroup getAdChoiceView() {
        return this.choiceView;
    }

    public final View getAdCornerView() {
        return this.cornerView;
    }

    public final AcbNativeAdIconView getAdIconView() {
        return this.iconView;
    }

    public final AcbNativeAdPrimaryView getAdPrimaryView() {
        return this.primaryView;
    }

    public final View getAdSubTitleView() {
        return this.subTitleView;
    }

    public final View getAdTitleView() {
        return this.titleView;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void setAdActionView(View view) {
        this.actionView = view;
    }

    public final void setAdArrowView(ViewGroup viewGroup) {
        this.arrowView = viewGroup;
    }

    public final void setAdBodyView(TextView textView) {
        this.bodyView = textView;
    }

    public final void setAdChoiceView(ViewGroup viewGroup) {
        this.choiceView = viewGroup;
    }

    public final void setAdIconView(AcbNativeAdIconView view) {
        this.iconView = view;
    }

    public final void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        this.primaryView = view;
    }

    public final void setAdSubTitleView(TextView textView) {
        this.subTitleView = textView;
    }

    public final void setAdTitleView(TextView textView) {
        this.titleView = textView;
    }

    /**
     * A content view that already has a parent is refused with only a debug log, and the previous
     * one is kept. Null is accepted, which makes the next fill stop at the missing-content check.
     */
    public final void setContentView(View view) {
        if (view == null || view.getParent() == null) {
            this.contentView = view;
        } else {
            AdLog2.debug("one Container can just one content, and content view shouldn't with parent");
        }
    }
    //endregion
}
