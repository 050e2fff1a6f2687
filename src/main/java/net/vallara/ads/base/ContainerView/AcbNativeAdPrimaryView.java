package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The main image slot of a native ad layout. It shows an ImageView, or the media view an ad puts
 * in with a(View).
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private final ImageView imageView;

    public AcbNativeAdPrimaryView(Context context) {
        this(context, null);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Shows the given media view in place of the image. */
    public void setMediaView(View mediaView) {
        removeAllViews();
        addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
