/*
 * Checks how the custom seek bar maps a touch's x position onto a range that runs from a negative
 * minimum to a positive maximum. It also checks the order of the listener callbacks for a single
 * press and release. Measuring and laying out by hand fixes the bar's width, so the pixel-to-value
 * mapping is known.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.keyboard.colorcam.widget.CustomSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSeekBarTest {
    @Test
    public void dragAcrossABidirectionalRangeReportsProgress() {
        CustomSeekBar bar = new CustomSeekBar(RuntimeEnvironment.getApplication());
        // Exact measure specs and a matching layout pin the bar at 220 by 40 pixels, which gives
        // the track ends that the inline comment below relies on.
        bar.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 220, 40);
        // Progress starts at 0 with a minimum of -100, and the getMax check later expects 100, so
        // the range is symmetric around zero.
        bar.setProgressAndMin(0, -100);
        List<String> calls = new ArrayList<>();
        bar.setOnProgressChangedListener(new CustomSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float value) {
                calls.add("changed " + progress);
            }

            @Override
            public void onTrackingStarted(int progress, float value) {
                calls.add("started " + progress);
            }

            @Override
            public void onTrackingStopped(int progress, float value) {
                calls.add("stopped " + progress);
            }
        });

        // The track runs from x=10 (-100) to x=210 (100): x=160 is 50.
        long t = SystemClock.uptimeMillis();
        // The press at x=110 is the track's midpoint, so tracking starts at 0 with no change
        // reported. The release at x=160, with no move in between, reports the change to 50 and
        // then the stop at 50.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 110, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 20, 0));

        assertEquals("[started 0, changed 50, stopped 50]", calls.toString());
        // getProgress is compared as a float, hence the 0.01 tolerance.
        assertEquals(50f, bar.getProgress(), 0.01f);
        assertEquals(100, bar.getMax());
    }
}
