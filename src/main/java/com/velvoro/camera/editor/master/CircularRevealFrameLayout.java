package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * FrameLayout whose drawing and opacity are delegated to a CircularRevealHelper. The reveal
 * methods dereference helper without a check.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {
    private CircularRevealHelper helper;

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public final void startReveal() {
        this.helper.startReveal();
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public final void stopReveal() {
        this.helper.stopReveal();
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        return this.helper.getRevealInfo();
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
        this.helper.setRevealInfo(revealInfo);
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public int getCircularRevealScrimColor() {
        return this.helper.scrimPaint.getColor();
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public void setCircularRevealScrimColor(int color) {
        this.helper.setScrimColor(color);
    }

    public Drawable getCircularRevealOverlayDrawable() {
        return this.helper.overlayDrawable;
    }

    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        this.helper.setOverlayDrawable(drawable);
    }

    /**
     * With a helper set, the base drawing is reached only through drawSuper, hence the suppressed
     * MissingSuperCall lint. Without one it draws as a plain FrameLayout.
     */
    @Override // android.view.View
    @SuppressLint({"MissingSuperCall"})
    public void draw(Canvas canvas) {
        if (this.helper != null) {
            this.helper.drawReveal(canvas);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Calls FrameLayout.draw directly, bypassing the override above, so a caller inside draw does
     * not recurse.
     */
    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public final void drawSuper(Canvas canvas) {
        super.draw(canvas);
    }

    @Override // android.view.View
    public boolean isOpaque() {
        if (this.helper != null) {
            return this.helper.isOpaque();
        }
        return super.isOpaque();
    }

    /**
     * Gives the base opacity without going back through the overridden isOpaque.
     */
    @Override // com.velvoro.camera.editor.master.CircularRevealWidget
    public final boolean isSuperOpaque() {
        return super.isOpaque();
    }

    protected CircularRevealFrameLayout() {
        super(null);
    }
}
