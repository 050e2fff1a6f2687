package com.tormerio.keyboardutils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * GifImageView that hands out its GIF drawable, or null while it shows a still image. The GIF
 * decoder is a native library; where it cannot be loaded (a JVM host), a GIF resource shows its
 * first frame as a still image.
 */
public class HSGifImageView extends GifImageView {
    public HSGifImageView(Context context) {
        super(context);
    }

    public HSGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HSGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (ExceptionInInitializerError | NoClassDefFoundError | UnsatisfiedLinkError e) {
            setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    public GifDrawable getGifDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
    }
}
