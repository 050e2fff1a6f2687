package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.keyboard.colorcam.widget.VerticalSeekBar;

/**
 * The tap-to-focus ring with an exposure seek bar beside it (on the left or right of the ring).
 * The camera screen builds the bar; dragging on the preview moves it, and every change is reported
 * to the progress listener.
 */
public class FocusIndicatorView extends RelativeLayout {
    private static final long SEEK_BAR_HIDE_DELAY_MS = 2000L;

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public final Context context;
    public final View focusRing;
    public VerticalSeekBar seekBar;
    public int lastProgress = 50;
    public boolean barOnLeft;
    public float downY;
    private ProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideSeekBar = () -> {
        if (seekBar != null) {
            seekBar.setVisibility(View.INVISIBLE);
        }
    };

    public FocusIndicatorView(Context context) {
        super(context);
        this.context = context;
        focusRing = new View(context);
        focusRing.setId(ViewCompat.generateViewId());
        focusRing.setBackgroundResource(R.drawable.camera_focus_ring);
        int ringSize = getResources().getDimensionPixelSize(R.dimen.ds);
        LayoutParams params = new LayoutParams(ringSize, ringSize);
        params.addRule(CENTER_IN_PARENT);
        addView(focusRing, params);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void removeSeekBar() {
        handler.removeCallbacks(hideSeekBar);
        if (seekBar != null) {
            removeView(seekBar);
            seekBar = null;
        }
    }

    /**
     * Puts the bar on the left of the ring (when the tap was in the right half) or on its right.
     */
    public void setBarPos(boolean left) {
        barOnLeft = left;
    }

    public void keepSeekBarVisible() {
        handler.removeCallbacks(hideSeekBar);
        if (seekBar != null) {
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    public void scheduleSeekBarHide() {
        handler.removeCallbacks(hideSeekBar);
        handler.postDelayed(hideSeekBar, SEEK_BAR_HIDE_DELAY_MS);
    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : lastProgress;
    }

    public void setDownPoint(MotionEvent event) {
        downY = event.getY();
    }

    /**
     * Reports the bar's changes to the indicator's progress listener.
     */
    public static final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final FocusIndicatorView view;

        public SeekBarChangeListener(FocusIndicatorView view) {
            this.view = view;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (view.progressListener != null) {
                view.progressListener.onProgressChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            view.keepSeekBarVisible();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            view.scheduleSeekBarHide();
        }
    }
}
