/*
 * Builds the home screen: a vertical list backed by HomeAdapter, a top bar that fades in once the
 * list scrolls past a threshold, and two image buttons that open the camera and the settings. The
 * fragment itself is passed as both adapter listeners. From onViewCreated until onDestroy it
 * listens on the event bus for "notification_new_mark_clicked", then rebinds menu items 5 and 9 so
 * their badges are worked out again.
 */
package com.velvoro.camera.editor.master;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import android.support.v4.content.ContextCompat;
public final class HomeFragment extends HomeEntryActivity {
  View topBar;
  private HomeAdapter homeAdapter;

  private final EventListener notificationReceiver = new EventListener() {
    @Override
    public final void onReceive(String eventName, EventData data) {
      // Ids 5 and 9 are the menu items whose badges depend on MenuNewMarkManager, so rebinding
      // them reads that state again.
      if (TextUtils.equals(eventName, "notification_new_mark_clicked")) {
        homeAdapter.refreshMenuItem(5);
        homeAdapter.refreshMenuItem(9);
      }
    }
  };

  @Override
  public final boolean handleKey(int keyCode, KeyEvent msg) {
    // Returning false leaves every key unhandled by this fragment.
    return false;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.cy, container, false);
    topBar = v.findViewById(R.id.a9k);
    RecyclerView list = (RecyclerView) v.findViewById(R.id.ev);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    list.setLayoutManager(layoutManager);
    list.addItemDecoration(new ItemSpaceDecoration());
    homeAdapter = new HomeAdapter(this, this);
    list.setAdapter(homeAdapter);
    list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Each scroll event compares the offset with 60% of the dimension ec. With ec = 50 px, the
        // bar appears after 30 px of scrolling and hides again below that. setTopBarVisible drops
        // repeated requests, so each event may call it.
        double scrollHeight = recyclerView.computeVerticalScrollOffset();
        double triggerHeight = getContext().getResources()
          .getDimensionPixelSize(R.dimen.ec) * 0.6;
        if (scrollHeight > triggerHeight) {
          setTopBarVisible(true);
        } else {
          setTopBarVisible(false);
        }
      }
    });
    ImageView actionOpenCamera = (ImageView) v.findViewById(R.id.ep);
    // setBackgroundTintList exists on View only from API 21, so older devices keep the untinted
    // background. Every state, including the empty default, maps to the same accent color, so the
    // tint does not change on press.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int colorAccent = ContextCompat.getColor(getContext(), R.color.d4);
      ColorStateList bgColor = new ColorStateList(
        new int[][]{
          new int[]{android.R.attr.state_pressed},
          new int[]{android.R.attr.state_focused},
          new int[]{android.R.attr.state_activated},
          new int[]{android.R.attr.state_checked},
          new int[]{}
        },
        new int[]{
          colorAccent,
          colorAccent,
          colorAccent,
          colorAccent,
          colorAccent
        }
      );
      actionOpenCamera.setBackgroundTintList(bgColor);
    }
    actionOpenCamera.setOnClickListener(this::onFirstActionClick);
    ImageView actionSettings = (ImageView) v.findViewById(R.id.ew);
    actionSettings.setOnClickListener(this::onSecondActionClick);
    return v;
  }

  private void onFirstActionClick(View view) {
    openCamera();
  }

  private void onSecondActionClick(View view) {
    openSettings();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.subscribe("notification_new_mark_clicked", notificationReceiver);
  }

  @Override
  public final void onDestroy() {
    EventBus.unsubscribe(notificationReceiver);
    super.onDestroy();
  }

  @Override
  public final void onBackPressed() {
    // Logs the exit before handing back handling to the host activity.
    EventLogger.logEvent("quit_app", "quit_way", "back");
    getActivity().onBackPressed();
  }

  // Fades the top bar in or out unless an animation is running or it is already in that state.
  private void setTopBarVisible(final boolean visible) {
    // Three guards: no animation is in progress, a show request is skipped if the bar is already
    // VISIBLE, and a hide request is skipped if it is INVISIBLE or GONE.
    if ((topBar.getAnimation() == null || topBar.getAnimation().hasEnded())
      && !(visible && topBar.getVisibility() == View.VISIBLE)
      && !(!visible && topBar.getVisibility() != View.VISIBLE)) {
      topBar.clearAnimation();
      Animation anim = visible ? new AlphaAnimation(0F, 1F) : new AlphaAnimation(1F, 0F);
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
          // The bar is made visible at the start so the fade-in is drawn. A fade-out sets
          // INVISIBLE only at the end, so the bar keeps its layout space and stays visible while
          // it fades.
          if (visible) {
            topBar.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
          if (!visible) {
            topBar.setVisibility(View.INVISIBLE);
          }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
      });
      anim.setDuration(300);
      // Keeps the final alpha after the 300 ms run, so a faded-in bar does not snap back.
      anim.setFillAfter(true);
      topBar.startAnimation(anim);
    }
  }

  /**
   * Insets each row. The first row gets edgeSpacing minus 10 px on both sides, itemSpacing above
   * and 1.5 × itemSpacing below. Other rows get edgeSpacing on both sides and itemSpacing below
   * only. With itemSpacing = 20, the first row's bottom gap is 30.
   */
  final class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing;
    private int edgeSpacing;
    private int topExtraPadding = 10;

    /**
     * Reads dimensions through the fragment's context, so it must be built while the fragment is
     * attached, as it is in onCreateView.
     */
    private ItemSpaceDecoration() {
      edgeSpacing =
        getContext().getResources().getDimensionPixelSize(R.dimen.eb);
      itemSpacing =
        getContext().getResources().getDimensionPixelSize(R.dimen.ec);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      if (parent.getChildAdapterPosition(view) == 0) {
        outRect.set(
          edgeSpacing - topExtraPadding,
          itemSpacing,
          edgeSpacing - topExtraPadding,
          (int) (itemSpacing * 1.5));
      } else {
        outRect.set(edgeSpacing, 0, edgeSpacing, itemSpacing);
      }
    }
  }
}
