/*
 * A FrameLayout that holds one ImageView filling it. Callers set the icon through getImageView().
 */
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The icon slot of a native ad layout: a frame around one ImageView.
 */
public class AcbNativeAdIconView extends FrameLayout {
    private final ImageView imageView;

    public AcbNativeAdIconView(Context context) {
        this(context, null);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // Center crop fills the slot whatever the icon's aspect ratio, cutting off the overflow
        // instead of stretching.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
