/*
 * build assembles the bubble, the optional arrow and, when masked, a full-screen dim layer into a
 * PopupWindow, and stores window, body and maskLayer for the show methods. show measures the body
 * and places it from anchorLocation, gravity and offset. It then either puts a wrapping window at
 * that point or shows a full-screen mask window at 0,0 with the body moved by margins. Both show
 * paths build lazily when needed, require an Activity context and fade the root in.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A guide bubble pointing at a spot of the screen (anchorLocation, window coordinates): the content
 * view on a rounded background, with an optional arrow towards the spot. Gravity 0 puts the bubble
 * above the spot, 1 below it. With a mask, the whole screen is dimmed and show(icon, ...) lays a
 * copy of the highlighted view over the dim layer. Setters chain; build() makes the window and
 * show() puts it on screen.
 */
public class TipPopup {
    private final Context context;
    public View contentView;
    /**
     * The bubble is centred on this x, and its bottom (gravity 0) or top (gravity 1) sits offsetY
     * away from this y.
     */
    public int[] anchorLocation = new int[2];

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int backgroundColor = 0xCC000000;
    private int gravity;
    private boolean cancelable = true;
    private boolean outsideTouchable = true;
    private float offsetX;
    private float offsetY;
    private boolean showArrow;
    private int arrowWidth;
    private int arrowHeight;
    private boolean showMask;
    private int maskColor = 0x99000000;
    private float alphaFrom = 1f;
    private float alphaTo = 1f;

    /**
     * maskLayer stays null unless the mask was on at build time.
     */
    private PopupWindow window;
    private FrameLayout maskLayer;
    private LinearLayout body;

    public TipPopup(Context context) {
        this.context = context;
    }

    public TipPopup setContentView(View view) {
        contentView = view;
        return this;
    }

    public TipPopup setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public TipPopup setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** 0: above the anchor; 1: below it. */
    public TipPopup setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TipPopup setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TipPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** Moves the bubble by these pixels, away from the anchor for y. */
    public TipPopup setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public TipPopup setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public TipPopup setArrowSize(int width, int height) {
        // Setting a size also turns the arrow on; setShowArrow(true) alone draws nothing, because
        // build needs both sizes above 0.
        showArrow = true;
        arrowWidth = width;
        arrowHeight = height;
        return this;
    }

    public TipPopup setShowMask(boolean showMask) {
        this.showMask = showMask;
        return this;
    }

    public TipPopup setMaskColor(int color) {
        maskColor = color;
        return this;
    }

    /** The bubble fades from one alpha to the other as it appears. */
    public TipPopup setAlphaRange(float from, float to) {
        alphaFrom = from;
        alphaTo = to;
        return this;
    }

    public TipPopup build() {
        GradientDrawable bubbleBackground = new GradientDrawable();
        bubbleBackground.setColor(backgroundColor);
        bubbleBackground.setCornerRadius(DensityUtils.dpToPx(8f));
        FrameLayout bubble = new FrameLayout(context);
        bubble.setBackground(bubbleBackground);
        // contentView must be set before build; a view can have only one parent, so it is removed
        // from any earlier parent, such as one from a previous build.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        bubble.addView(contentView, new FrameLayout.LayoutParams(width, height));

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        View arrow = showArrow && arrowWidth > 0 && arrowHeight > 0 ? createArrow() : null;
        // Below the anchor, the arrow goes above the bubble and points up; otherwise it follows
        // the bubble and points down.
        if (arrow != null && gravity == 1) {
            body.addView(arrow, arrowParams());
        }
        body.addView(bubble);
        if (arrow != null && gravity != 1) {
            body.addView(arrow, arrowParams());
        }

        View root = body;
        int size = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (showMask) {
            maskLayer = new FrameLayout(context);
            maskLayer.setBackgroundColor(maskColor);
            maskLayer.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root = maskLayer;
            // With the mask, the window covers the screen and the body is positioned inside it by
            // margins; without the mask, the window wraps the body and is itself moved.
            size = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window = new PopupWindow(root, size, size);
        // A cancelable popup takes focus, and outside touches count only when it is also
        // cancelable.
        window.setFocusable(cancelable);
        window.setOutsideTouchable(outsideTouchable && cancelable);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    /** Shows the bubble at the anchor. */
    public TipPopup show() {
        if (window == null) {
            build();
        }
        int[] position = bodyPosition();
        if (showMask) {
            placeBody(position);
            showWindow(0, 0);
        } else {
            showWindow(position[0], position[1]);
        }
        return this;
    }

    /** Shows the mask with a copy of the highlighted view (icon) at x, y, and the bubble. */
    public TipPopup show(View icon, int x, int y, int iconWidth, int iconHeight) {
        // Forces the mask on; if the window was built without a mask, it is built again so that
        // maskLayer exists.
        showMask = true;
        if (window == null || maskLayer == null) {
            build();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        params.leftMargin = x;
        params.topMargin = y;
        // The icon is a child of the dim layer, so it draws above the dim colour; it must not
        // already have a parent.
        maskLayer.addView(icon, params);
        placeBody(bodyPosition());
        showWindow(0, 0);
        return this;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    private int[] bodyPosition() {
        body.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: anchor (500, 800), measured body 200 by 120, offsets 0 and 10. Gravity 0 gives
        // x 400 and y 800 - 120 - 10 = 670; gravity 1 gives y 810.
        int x = anchorLocation[0] - body.getMeasuredWidth() / 2 + (int) offsetX;
        int y = gravity == 1 ? anchorLocation[1] + (int) offsetY
                : anchorLocation[1] - body.getMeasuredHeight() - (int) offsetY;
        // Only the left and top edges are clamped, so a body near the right or bottom edge can
        // still run off screen.
        return new int[]{Math.max(0, x), Math.max(0, y)};
    }

    private void placeBody(int[] position) {
        // The cast holds only when body sits inside maskLayer, which is why this is called only on
        // the mask paths.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) body.getLayoutParams();
        params.leftMargin = position[0];
        params.topMargin = position[1];
        body.setLayoutParams(params);
    }

    private void showWindow(int x, int y) {
        Activity activity = findActivity(context);
        // showAtLocation needs an Activity's decor view; with any other context nothing is shown
        // and no error is raised.
        if (activity == null) {
            return;
        }
        View root = window.getContentView();
        root.setAlpha(alphaFrom);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // The root starts at alphaFrom and animates to alphaTo over 300 ms; with the defaults of 1
        // and 1 there is no visible fade.
        root.animate().alpha(alphaTo).setDuration(300).start();
    }

    private View createArrow() {
        Path path = new Path();
        // The apex points toward the anchor: at the top edge when the bubble is below the anchor,
        // at the bottom edge otherwise.
        if (gravity == 1) {
            path.moveTo(0, arrowHeight);
            path.lineTo(arrowWidth / 2f, 0);
            path.lineTo(arrowWidth, arrowHeight);
        } else {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth / 2f, arrowHeight);
            path.lineTo(arrowWidth, 0);
        }
        path.close();
        // PathShape's standard size equals the arrow size, so the path scales to the view's bounds
        // and is filled in the bubble colour.
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        triangle.getPaint().setColor(backgroundColor);
        View arrow = new View(context);
        arrow.setBackground(triangle);
        return arrow;
    }

    private LinearLayout.LayoutParams arrowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; a chain that ends in a base
        // context that is not a wrapper yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
