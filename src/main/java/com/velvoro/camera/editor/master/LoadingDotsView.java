/*
 * Loading indicator that inflates a layout holding an animated GIF and a text label, then cycles
 * the label through empty, one, two and three dots while the view is attached. The animator is
 * created on each attach and ended on detach.
 */
package com.velvoro.camera.editor.master;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.keyboardutils.view.HSGifImageView;

import pl.droidsonroids.gif.GifDrawable;

public final class LoadingDotsView extends RelativeLayout {
    ValueAnimator animator;
    private final int animDuration;


    public LoadingDotsView(Context context) {
        super(context, null, 0);
        animDuration = 1300;

        LayoutInflater.from(context).inflate(R.layout.jy, this);

        HSGifImageView gifImageView = (HSGifImageView) findViewById(R.id.a15);

        gifImageView.setImageResource(R.drawable.ov);
        gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The GIF drawable may be absent, and then nothing is started.
        GifDrawable gifDrawable = gifImageView.getGifDrawable();
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }


    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        final TextView textView = (TextView) findViewById(R.id.z0);

        // Repeats forever, stepping through 0 to 4 over 1300 ms per cycle.
        this.animator = ValueAnimator.ofInt(new int[]{0, 1, 2, 3, 4});
        this.animator.setRepeatCount(-1);
        this.animator.addUpdateListener(animation -> updateDots(textView, animation));

        this.animator.setDuration(animDuration).start();
    }

    private void updateDots(TextView textView, ValueAnimator valueAnimator) {
        // Value 4 matches no case, so the three dots stay until the cycle restarts at 0.
        switch ((Integer) animator.getAnimatedValue()) {
            case 0:
                textView.setText("");
                break;
            case 1:
                textView.setText(".");
                break;
            case 2:
                textView.setText("..");
                break;
            case 3:
                textView.setText("...");
                break;
        }
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the animator stops the endless repeat once the view leaves the window.
        this.animator.removeAllListeners();
        this.animator.end();
    }


}
