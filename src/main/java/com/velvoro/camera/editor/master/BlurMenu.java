/*
 * Lets the user pick among no blur, a circular blur and a linear blur, and previews the choice as
 * a filter on glView. A tab click recolors the three tabs and sets the matching mode on a
 * BlurCoverView laid over the image. The cover view then calls applyPreviewEffect, which builds a
 * fresh effect whose area comes from the cover's geometry measured against the image's display
 * rectangle. applyFeature commits whatever filter glView holds at that moment.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.colorcam.widget.BlurCoverView;

public final class BlurMenu extends BaseEditPage implements BlurCoverView.ApplyBlurEffectListener {
    /**
     * Highlight color for the selected tab. It is loaded in setupViews before selectTab first
     * runs.
     */
    private int accentColor;

    private LinearLayout tabNone;
    private LinearLayout tabOne;
    private LinearLayout tabTwo;

    private TextView labelNone;
    private TextView labelOne;
    private TextView labelTwo;

    private ImageView iconNone;
    private ImageView iconOne;
    private ImageView iconTwo;

    private BlurCoverView blurCover;

    public BlurMenu(Activity activity, Bundle state) {
        super(activity, state);
    }

    @Override
    public final void setupViews(int resultCode) {
        super.setupViews(resultCode);

        glView.setZoomEnable(false);

        accentColor = ContextCompat.getColor(context, R.color.e5);

        // One listener serves all three tabs, and onApplyClick tells them apart by identity.
        View.OnClickListener clickListener = (view) -> onApplyClick(view);

        // optionLayout views
        View root = View.inflate(context, R.layout.gc, null);

        tabNone = (LinearLayout) root.findViewById(R.id.ci);
        tabNone.setOnClickListener(clickListener);
        labelNone = (TextView) root.findViewById(R.id.c_);
        iconNone = (ImageView) root.findViewById(R.id.cd);

        tabOne = (LinearLayout) root.findViewById(R.id.cj);
        tabOne.setOnClickListener(clickListener);
        labelOne = (TextView) root.findViewById(R.id.ca);
        iconOne = (ImageView) root.findViewById(R.id.ce);

        tabTwo = (LinearLayout) root.findViewById(R.id.ch);
        tabTwo.setOnClickListener(clickListener);
        labelTwo = (TextView) root.findViewById(R.id.c9);
        iconTwo = (ImageView) root.findViewById(R.id.cc);

        // Runs after all six label and icon views are found, because selectTab dereferences each
        // of them. Index 0 highlights the no-blur tab.
        selectTab(0);

        optionsLayout.addView(root);

        // add BlurCoverView to overlay
        this.blurCover = new BlurCoverView(context);
        // -1 is MATCH_PARENT in both directions, so the cover spans the whole overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Registers this page so the cover can call applyPreviewEffect.
        this.blurCover.setApplyBlurEffectListener(this);
        overlayLayout.addView(this.blurCover, layoutParams);
    }

    @Override
    protected final void applyFeature() {
        Processor filter = glView.getFilter();
        getEditor().applyFilter(filter, false);

        super.applyFeature();
    }

    private CircleBlurEffect brushFilter;
    private LineBlurEffect blurFilter;

    {
        brushFilter = new CircleBlurEffect();
        blurFilter = new LineBlurEffect();
    }

    @Override
    public final void applyPreviewEffect() {
        // The mode values match the tab indexes: 0 clears the filter, 1 uses the circular area and
        // 2 uses the linear area.
        if (blurCover.getCurrentMode() == 0) {
            glView.setFilter((Processor) null);
        } else if (blurCover.getCurrentMode() == 2) {
            // glView fills this with the on-screen rectangle of the image, and the cover uses that
            // rectangle to compute the blur area.
            RectF rect = new RectF();
            glView.getDisplayRect(rect);

            // A new effect is built on every call, replacing the one from the instance initializer
            // or from the previous preview.
            blurFilter = new LineBlurEffect();
            blurFilter.setArea(blurCover.getLineBlurArea(rect));

            glView.setFilter(blurFilter);
        } else if (blurCover.getCurrentMode() == 1) {
            RectF rect = new RectF();
            glView.getDisplayRect(rect);

            // Same pattern as the linear case: a fresh circular effect with its area taken from
            // the cover.
            brushFilter = new CircleBlurEffect();
            brushFilter.setArea(blurCover.getCircleBlurArea(rect));

            glView.setFilter(brushFilter);
        }
    }

    @Override
    public final void clearOverlay() {
        // Removes any preview blur from glView.
        glView.setFilter((Processor) null);
    }

    private void onApplyClick(View button) {
        // Compares by identity with the three tab layouts. Clicks from any other view change
        // nothing.
        if (button == tabNone) {
            selectTab(0);
            blurCover.setCurrentMode(0);
        } else if (button == tabOne) {
            selectTab(1);
            blurCover.setCurrentMode(1);
        } else if (button == tabTwo) {
            selectTab(2);
            blurCover.setCurrentMode(2);
        }
    }

    private void selectTab(int index) {
        // Tints the chosen tab's label and icon with accentColor and the other two black. Indexes
        // outside 0 to 2 change nothing.
        switch (index) {
            case 0:
                labelNone.setTextColor(accentColor);
                DrawableCompat.setTint(iconNone.getDrawable(), this.accentColor);

                labelOne.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconOne.getDrawable(), Color.BLACK);

                labelTwo.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconTwo.getDrawable(), Color.BLACK);
                break;
            case 1:
                labelNone.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconNone.getDrawable(), Color.BLACK);

                labelOne.setTextColor(accentColor);
                DrawableCompat.setTint(iconOne.getDrawable(), this.accentColor);

                labelTwo.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconTwo.getDrawable(), Color.BLACK);
                break;
            case 2:
                labelNone.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconNone.getDrawable(), Color.BLACK);

                labelOne.setTextColor(Color.BLACK);
                DrawableCompat.setTint(iconOne.getDrawable(), Color.BLACK);

                labelTwo.setTextColor(accentColor);
                DrawableCompat.setTint(iconTwo.getDrawable(), this.accentColor);
                break;
            default:
                break;
        }
    }

    @Override
    public final void disableFilter() {
        glView.setFilterDisabled(true);
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a9d;
    }
}
