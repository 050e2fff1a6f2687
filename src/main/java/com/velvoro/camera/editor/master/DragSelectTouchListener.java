/*
 * Turns a drag across a RecyclerView into range selection. startSelection arms the listener with
 * an anchor position, and onInterceptTouchEvent then claims the gesture. Each move sets the end
 * position to the item under the finger, and notifySelectionChange tells SelectChangeListener only
 * the range edges that changed. Dragging above the top or into a bottom band starts a frame-driven
 * scroll that reselects under the last touch point. Lifting, cancelling or a pointer-up resets all
 * state, so startSelection must run again for the next drag.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import android.support.v4.view.ViewCompat;
public final class DragSelectTouchListener
    implements RecyclerView.OnItemTouchListener {

  public interface SelectChangeListener {
    void onSelectChange(int start, int end, boolean isSelected);
  }

  public SelectChangeListener selectListener;
  RecyclerView recyclerView;
  boolean autoScrollUp;
  boolean autoScrollDown;
  int scrollSpeed;
  InterpolatedScroller scroller;
  private boolean active;
  private int startPosition;
  private int endPosition;
  private int topThreshold;
  private int bottomThreshold;
  private float lastX;
  private float lastY;
  private int lastMin;
  private int lastMax;
  /**
   * Height of the bottom auto-scroll band: 56 dp converted with the system display density, e.g.
   * 168 px at density 3.
   */
  private int scrollZone = (int) (Resources.getSystem().getDisplayMetrics().density * 56);
  Handler handler = new Handler(Looper.getMainLooper());
  private Runnable autoScrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (!autoScrollUp && !autoScrollDown) {
        return;
      }

      // Clamps each step to at most 16 px either way, whatever the distance-based speed is.
      final int speed = scrollSpeed > 0 ? Math.min(scrollSpeed, 16) : Math.max(scrollSpeed, -16);
      recyclerView.scrollBy(0, speed);
      // Float.MIN_VALUE means no stored touch point; reset and the in-band move branch write it.
      if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
        selectAtPoint(recyclerView, lastX, lastY);
      }
      handler.postDelayed(this, 25);
    }
  };

  public DragSelectTouchListener() {
    reset();
  }

  @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    // Nothing is intercepted until startSelection has armed the listener, or while the adapter is
    // empty.
    if (!active || rv.getAdapter().getItemCount() == 0) {
      return false;
    }

    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // A fresh down clears any leftover range and scroll state; reset also clears active.
      reset();
    }
    recyclerView = rv;
    int height = rv.getHeight();
    // Up-scrolling starts only once the finger is more than 20 px above the top edge.
    // Down-scrolling starts once it enters the scrollZone band at the bottom. Both thresholds are
    // recomputed from the current height on every event.
    topThreshold = -20;
    bottomThreshold = height - scrollZone;
    return true;
  }

  /**
   * Runs while the scroller's long animation is unfinished, scrolls by the clamped speed,
   * reselects under the last point and reposts itself for the next frame.
   */
  Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (scroller != null && scroller.scroller.computeScrollOffset()) {
        final int speed = scrollSpeed > 0 ? Math.min(scrollSpeed, 16) : Math.max(scrollSpeed, -16);
        recyclerView.scrollBy(0, speed);
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
          selectAtPoint(recyclerView, lastX, lastY);
        }
        ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
      }
    }
  };

  /**
   * The scroller only serves as a long-running timer (5000 px over 100000 ms), and scrollSpeed
   * sets the actual step. A start request while it is still running is therefore skipped.
   */
  private void startAutoScroll() {
    if (recyclerView == null) {
      return;
    }

    final Context context = recyclerView.getContext();
    if (scroller == null) {
      LinearInterpolator linearInterpolator = new LinearInterpolator();
      scroller = new InterpolatedScroller(context, linearInterpolator);
    }

    if (scroller.scroller.isFinished()) {
      recyclerView.removeCallbacks(scrollRunnable);

      scroller.scroller.startScroll(scroller.scroller.getCurrX(),
              scroller.scroller.getCurrY(), 0, 5000, 100000);
      ViewCompat.postOnAnimation(recyclerView, scrollRunnable);
    }
  }

  /**
   * Removing the callback and aborting the animation makes computeScrollOffset false, which ends
   * the chain of posts.
   */
  private void stopAutoScroll() {
    if (scroller == null || scroller.scroller.isFinished()) {
      return;
    }

    recyclerView.removeCallbacks(scrollRunnable);
    scroller.scroller.abortAnimation();
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    if (!active) {
      return;
    }

    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        if (!autoScrollUp && !autoScrollDown) {
          selectAtPoint(rv, e.getX(), e.getY());
        }

        final int y = (int) e.getY();
        if (y < topThreshold) {
          lastX = e.getX();
          lastY = e.getY();
          // Speed grows with the distance past the threshold, divided by 6: y = -80 gives -(-20 +
          // 80) / 6 = -10 px per step.
          scrollSpeed = -(topThreshold - y) / 6;
          if (!autoScrollUp) {
            autoScrollUp = true;
            startAutoScroll();
          }
        } else if (y > bottomThreshold) {
          lastX = e.getX();
          lastY = e.getY();
          // With height 1000 and a 168 px zone the threshold is 832, so y = 892 gives 60 / 6 = 10.
          scrollSpeed = (y - bottomThreshold) / 6;
          if (!autoScrollDown) {
            autoScrollDown = true;
            startAutoScroll();
          }
        } else {
          autoScrollDown = false;
          autoScrollUp = false;
          lastX = Float.MIN_VALUE;
          lastY = Float.MIN_VALUE;
          stopAutoScroll();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        reset();
        break;
    }

  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }

  private void selectAtPoint(RecyclerView rv, float x, float y) {

    View v = rv.findChildViewUnder(x, y);
    if (v == null) {
      return;
    }

    int pos = rv.getChildAdapterPosition(v);
    // Repeated events over the same item are dropped, so the listener hears each end change once.
    if (pos == RecyclerView.NO_POSITION || endPosition == pos) {
      return;
    }
    endPosition = pos;

    notifySelectionChange();
  }

  private void notifySelectionChange() {
    if (selectListener == null) {
      return;
    }
    if (startPosition == -1 || endPosition == -1) {
      return;
    }

    // Diffs the new range against the last one reported. With anchor 5 and last range 5..8, moving
    // the end to 3 gives min 3 and max 5, so 3..4 is selected and 6..8 deselected.
    final int min = Math.min(startPosition, endPosition);
    final int max = Math.max(startPosition, endPosition);
    if (lastMin != -1 && lastMax != -1) {
      if (min > lastMin) {
        selectListener.onSelectChange(lastMin, min - 1, false);
      } else if (min < lastMin) {
        selectListener.onSelectChange(min, lastMin - 1, true);
      }

      if (max > lastMax) {
        selectListener.onSelectChange(lastMax + 1, max, true);
      } else if (max < lastMax) {
        selectListener.onSelectChange(max + 1, lastMax, false);
      }

    } else {
      if ((max - min) == 1) {
        selectListener.onSelectChange(min, min, true);
      } else {
        selectListener.onSelectChange(min, max, true);
      }
    }

    lastMin = min;
    lastMax = max;
  }

  private void reset() {
    active = false;
    startPosition = -1;
    endPosition = -1;
    lastMin = -1;
    lastMax = -1;
    handler.removeCallbacks(autoScrollRunnable);
    autoScrollUp = false;
    autoScrollDown = false;
    lastX = Float.MIN_VALUE;
    lastY = Float.MIN_VALUE;
    stopAutoScroll();
  }

  /**
   * Records start..start as already reported, so the first move reports only newly covered items.
   */
  public void startSelection(int start) {
    active = true;
    startPosition = start;
    endPosition = start;
    lastMin = start;
    lastMax = start;
  }


}
