package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay on a host view group for platforms without ViewOverlay: overlayHost is a view group
 * laid over the host that draws the added drawables and views above the host's content. It is
 * attached to the host on the first addition and detached when it empties.
 */
class FilterViewBase implements DrawableCallback {
    protected final OverlayHost overlayHost;

    FilterViewBase(Context context, ViewGroup hostView, View requestingView) {
        // The requesting view is one of hostView's descendants; the overlay covers all of hostView.
        overlayHost = new OverlayHost(context, hostView);
    }

    @Override
    public void onDrawableSet(Drawable drawable) {
        overlayHost.add(drawable);
    }

    @Override
    public void onDrawableClear(Drawable drawable) {
        overlayHost.remove(drawable);
    }

    static final class OverlayHost extends ViewGroup {
        private final ViewGroup hostView;
        private final List<Drawable> drawables = new ArrayList<>();

        OverlayHost(Context context, ViewGroup hostView) {
            super(context);
            this.hostView = hostView;
            setRight(hostView.getWidth());
            setBottom(hostView.getHeight());
            setWillNotDraw(false);
        }

        void add(Drawable drawable) {
            if (!drawables.contains(drawable)) {
                drawables.add(drawable);
                invalidate(drawable.getBounds());
                drawable.setCallback(this);
            }
            attach();
        }

        void remove(Drawable drawable) {
            if (drawables.remove(drawable)) {
                invalidate(drawable.getBounds());
                drawable.setCallback(null);
            }
            detachIfEmpty();
        }

        void add(View child) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child);
            attach();
        }

        void remove(View child) {
            super.removeView(child);
            detachIfEmpty();
        }

        private void attach() {
            if (getParent() == null) {
                hostView.addView(this);
            }
            layout(0, 0, hostView.getWidth(), hostView.getHeight());
        }

        private void detachIfEmpty() {
            if (getChildCount() == 0 && drawables.isEmpty() && getParent() == hostView) {
                hostView.removeView(this);
            }
        }

        @Override
        protected boolean verifyDrawable(Drawable who) {
            return super.verifyDrawable(who) || drawables.contains(who);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            for (Drawable drawable : drawables) {
                drawable.draw(canvas);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children keep the positions they were given.
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The overlay shows only; touches go to the views under it.
            return false;
        }
    }
}
