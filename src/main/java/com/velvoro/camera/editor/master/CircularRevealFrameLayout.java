/*
 * A FrameLayout that meets the CircularRevealWidget contract by forwarding every reveal call to
 * one CircularRevealHelper made in the constructor. Drawing and opacity also go through the
 * helper, which reaches the plain FrameLayout results through actualDraw and actualIsOpaque. The
 * getters and setters use the field without a null check, while draw and isOpaque fall back to the
 * base class when it is null.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import android.support.design.circularreveal.CircularRevealHelper;
import android.support.design.circularreveal.CircularRevealWidget;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {
    /**
     * Bound to this view at construction; no method here reassigns it.
     */
    private CircularRevealHelper helper;

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public final void buildCircularRevealCache() {
        this.helper.buildCircularRevealCache();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public final void destroyCircularRevealCache() {
        this.helper.destroyCircularRevealCache();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        return this.helper.getRevealInfo();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        this.helper.setRevealInfo(revealInfo);
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public int getCircularRevealScrimColor() {
        return this.helper.getCircularRevealScrimColor();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public void setCircularRevealScrimColor(int color) {
        this.helper.setCircularRevealScrimColor(color);
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return this.helper.getCircularRevealOverlayDrawable();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        this.helper.setCircularRevealOverlayDrawable(drawable);
    }

    /**
     * With a helper set, the base drawing is reached only through actualDraw, hence the suppressed
     * MissingSuperCall lint. Without one it draws as a plain FrameLayout.
     */
    @Override // android.view.View
    @SuppressLint({"MissingSuperCall"})
    public void draw(Canvas canvas) {
        if (this.helper != null) {
            this.helper.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public final void actualDraw(Canvas canvas) {
        // Goes straight to FrameLayout.draw. Calling this.draw instead would hand control back to
        // the helper and recurse without end.
        super.draw(canvas);
    }

    @Override // android.view.View
    public boolean isOpaque() {
        if (this.helper != null) {
            return this.helper.isOpaque();
        }
        return super.isOpaque();
    }

    @Override // android.support.design.circularreveal.CircularRevealWidget
    public final boolean actualIsOpaque() {
        // Plays the same role for opacity: it gives the base answer and bypasses the helper, which
        // avoids the same recursion.
        return super.isOpaque();
    }

    protected CircularRevealFrameLayout() {
        // The helper is created only after the FrameLayout constructor returns. Any draw or
        // isOpaque call made during that constructor sees null and takes the base path.
        super(null);
        this.helper = new CircularRevealHelper(this);
    }
}
