/*
 * Runs the live sticker edit page. It hosts a shared sticker fragment in a bottom container and
 * renders the chosen sticker, plus optional beauty smoothing, through the GL view. A side list
 * offers recommended stickers. Tapping the GL view slides the fragment down and shows a compact
 * tab bar, and picking a tab slides it back to the saved Y. A background handler thread keeps
 * requesting renders from setupViews until onExit interrupts it, so setupViews must come before
 * onExit. Fragment callbacks update selectedSticker and sizeLevel, and each change rebuilds the
 * filter chain in applyFilter.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.livesticker.LiveSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own GL view and clear button clicks, the fragment's sticker, panel and level
 * callbacks, tab clicks in the compact bar, and actions in the recommendation list.
 */
public final class LiveStickerMenu extends BaseEditPage implements View.OnClickListener, StickerSelectListener, PanelListener, LiveStickerFragment.OnLevelChangeListener,
        LiveStickerTabAdapter.OnTabClickListener, LiveStickerAdapter2.StickerActionListener {

    /**
     * Id of the container the fragment lives in. When the fragment already exists, its current
     * parent's id is reused, so later transactions target the same container.
     */
    private int containerId;
    LinearLayout panelLayout;
    RecyclerView subMenuList;
    private ImageView clearButton;
    LiveStickerTabAdapter subMenuAdapter;
    FrameLayout container;
    private RelativeLayout stickerRoot;
    TextView titleView;
    RecyclerView stickerList;
    /**
     * Created on the constructing thread. It carries the delayed title fade-out and the delayed
     * clearing of the list data.
     */
    Handler mainHandler = new Handler();
    /**
     * Recommended stickers shown in the side list. The same list object is given to
     * stickerAdapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<LiveSticker> stickers = new ArrayList<>();
    private LiveStickerAdapter2 stickerAdapter;
    private LiveSticker selectedSticker;
    private LoadingDotsView loadingView;
    /**
     * Set while the slide-down runs, so repeated taps on the GL view start no second animation.
     */
    boolean animating = false;
    private HandlerThread refreshThread;
    private Handler refreshHandler;
    private Animation showAnimation;
    private Animation hideAnimation;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    ValueAnimator shakeAnimator;
    /**
     * Counts how often the tab bar was shown. It is incremented before logging, so the first value
     * logged is 1.
     */
    int showCount = 0;
    /**
     * Container Y before the slide-down, used as the end point of the slide-up in onTabClick.
     */
    private float savedY;
    /**
     * Beauty level read from preferences at construction and replaced by onLevelChanged.
     * applyFilter divides it into smoothing, color and tone levels.
     */
    private int sizeLevel = CameraPreferences.getLiveStickerLevelWhite();
    private StickerFilter stickerFilter;
    /**
     * Pending title fade-out. It is null when none is queued, so the hide paths know whether there
     * is anything to remove.
     */
    Runnable hideRunnable;

    /**
     * Reuses the container of a fragment that is already attached, so the fragment's view keeps
     * its parent. Otherwise it creates an empty container with a generated id, which setupViews
     * later passes to the add transaction.
     */
    public LiveStickerMenu(Activity context, Bundle bundle) {
        super(context, bundle);
        Fragment stickerFragment = getStickerFragment();
        if (stickerFragment != null && stickerFragment.getView() != null) {
            container = (FrameLayout) stickerFragment.getView().getParent();
            containerId = container.getId();
        } else {
            container = new FrameLayout(context);
            containerId = View.generateViewId();
            container.setId(containerId);
        }
        stickerRoot = (RelativeLayout) context.findViewById(R.id.a36);
    }

    // Keeps requesting frames so animated stickers play until the thread is interrupted.
    private void renderLoop() {
        // Each pass requests a frame and then sleeps 60 ms, about 16 frames per second. The
        // InterruptedException raised by onExit's interrupt ends the loop and frees the handler
        // thread.
        while (true) {
            glView.requestRender();
            try {
                Thread.sleep(60L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void setupViews(int page) {
        super.setupViews(page);
        glView.setOnClickListener(this);
        // Slides the top bar in from one own-height above its place over 200 ms and keeps it at
        // the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0F);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        topBarContainer.startAnimation(translateAnimation);
        // The panel and tab adapter are built once and kept across entries. The adapter starts on
        // the fragment's selected tab, or on 0 if no fragment exists yet.
        if (panelLayout == null) {
            panelLayout = (LinearLayout) View.inflate(context, R.layout.e5, null);
            subMenuList = panelLayout.findViewById(R.id.ss);
            subMenuList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            subMenuAdapter = new LiveStickerGroupListPage(getStickerFragment() == null ? 0 : getStickerFragment().getSelectedTabIndex(), LiveStickerManager.getInstance().getGroups(), this);
            subMenuList.setAdapter(subMenuAdapter);
            clearButton = panelLayout.findViewById(R.id.sp);
            clearButton.setOnClickListener(this);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.rq));
        lp.gravity = Gravity.CENTER;
        // A view can have only one parent, so the panel is detached from any earlier layout before
        // being added, hidden, to optionsLayout.
        if (panelLayout.getParent() != null) {
            ((ViewGroup) panelLayout.getParent()).removeView(panelLayout);
        }
        panelLayout.setVisibility(View.INVISIBLE);
        optionsLayout.addView(panelLayout, lp);
        // The container is detached in the same way before being placed at the bottom of
        // bottomContainer.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        FrameLayout.LayoutParams stickerContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        stickerContainerParams.gravity = Gravity.BOTTOM;
        bottomContainer.addView(container, stickerContainerParams);
        Fragment stickerFragment = getStickerFragment();
        FragmentActivity host = (FragmentActivity) context;
        // A new fragment is registered under "FRAGMENT_LIVE_STICKER", the tag getStickerFragment
        // looks up. The listeners are wired to this page on both paths.
        if (stickerFragment == null) {
            LiveStickerFragment liveStickerFragment = LiveStickerFragment.newInstance(null, false, "edit");
            liveStickerFragment.stickerListener = this;
            liveStickerFragment.panelListener = this;
            liveStickerFragment.setLevelListener(this);
            // commitNow runs the add at once, so getStickerFragment finds the fragment right
            // afterwards. The show on the other path is only queued with commit.
            host.getSupportFragmentManager().beginTransaction().add(containerId, liveStickerFragment, "FRAGMENT_LIVE_STICKER").commitNow();
        } else {
            LiveStickerFragment existingFragment = (LiveStickerFragment) stickerFragment;
            existingFragment.stickerListener = this;
            existingFragment.panelListener = this;
            existingFragment.setLevelListener(this);
            host.getSupportFragmentManager().beginTransaction().show(stickerFragment).commit();
        }
        // A new side list and a new title view are built on every entry and added to stickerRoot.
        // onExit removes both again.
        stickerList = new RecyclerView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        stickerList.setVisibility(View.INVISIBLE);
        stickerRoot.addView(stickerList, params);
        // Recommendation hint shown beside the list, with a star icon at its start. It stays
        // invisible until fadeInAnimation starts.
        titleView = new TextView(context);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        titleView.setBackground(context.getResources().getDrawable(R.drawable.rq));
        titleView.setText(context.getString(R.string.a15));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setVisibility(View.INVISIBLE);
        Drawable starDrawable = context.getResources().getDrawable(R.drawable.ic_star);
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(starDrawable, null, null, null);
        titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(4f));
        stickerRoot.addView(titleView, tlp);
        stickerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter shares the stickers list, which is why onStickerChanged and clearStickers
        // change that list in place.
        stickerAdapter = new LiveStickerAdapter2(stickers, this, context, "edit");
        stickerList.setAdapter(stickerAdapter);
        titleView.setClickable(true);
        // Slides the list in from one own-width to the right to its place over 200 ms. The list
        // becomes visible as the animation starts.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new LinearInterpolator());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stickerList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the recommendation guide is due, fades the title in and queues its fade-out
                // 2000 ms later. The runnable is created once and reused until hideStickerList or
                // scheduleHide clears it.
                if (LiveStickerRecommendUtils.shouldShowRecommendGuide()) {
                    titleView.startAnimation(fadeInAnimation);
                    if (hideRunnable == null) {
                        hideRunnable = () ->{
                            fadeOutTitle();
                        };
                    }
                    mainHandler.postDelayed(hideRunnable, 2000);
                }
            }

            private void fadeOutTitle() {
                titleView.startAnimation(LiveStickerMenu.this.fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Mirror of showAnimation, sliding the list out by its own width. Without fill-after the
        // view would snap back, so onAnimationEnd sets it invisible to keep it gone.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        hideAnimation.setDuration(200);
        hideAnimation.setInterpolator(new LinearInterpolator());
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Takes the title along only while it is showing.
                if (titleView.getVisibility() == View.VISIBLE) {
                    titleView.startAnimation(fadeOutAnimation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stickerList.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Makes the title visible when it starts and, once it is opaque, runs the shake.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setInterpolator(new LinearInterpolator());
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // shakeAnimator is assigned further down in setupViews. This works because this
                // listener only runs after setupViews has returned.
                shakeAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Stops the shake so no translation updates run during the fade-out.
                shakeAnimator.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Moves the title from 0 to -20 px and back over 300 ms. A repeat count of 1 plays it
        // twice, 600 ms in all.
        shakeAnimator = ValueAnimator.ofFloat(0F, -20F, 0F);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.setDuration(300);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.addUpdateListener(this::onShakeUpdate);
        editor.setCurrentMenu("MENU_LIVE_STICKER");
        EventLogger.logEvent("edit_livesticker_board_show", "from", "mainMenu");

        // Each entry starts a fresh render thread and posts renderLoop to it. onExit interrupts it
        // and quits it.
        refreshThread = new HandlerThread("sticker_refresh_thread-action");
        refreshThread.start();
        refreshHandler = new Handler(refreshThread.getLooper());
        refreshHandler.post(this::renderLoop);
        MenuNewMarkManager.getInstance().markMenuVisited(menuKey);
        // With no detection result yet, a loading overlay, created once and reused, covers the
        // image and onFaceResult receives the result later. A stored result with zero faces shows
        // the no-face toast at once.
        if (getEditor().faceDetector.detectionResult == null) {
            if (loadingView == null) {
                loadingView = new LoadingDotsView(context);
                loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                overlayLayout.addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
            getEditor().setFaceCallback(this::onFaceResult);
        } else {
            if (getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
                confirmOrApply();
            }
        }
    }

    /**
     * Ignored once the page is no longer active. The overlay is hidden for any result, including
     * null, and only a non-null result with zero faces shows the toast.
     */
    private void onFaceResult(DetectorBase.DetectResult faceInfo) {
        if (active) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (faceInfo != null && faceInfo.getFaceCount() == 0) {
                confirmOrApply();
            } else if (faceInfo != null) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows a short toast centered on the screen. Nothing is applied or confirmed here.
     */
    private void confirmOrApply() {
        Toast toast = Toast.makeText(context, R.string.anf, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void onShakeUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        titleView.setTranslationX(val);
    }

    @Override
    protected int getTitleRes() {
        return R.string.xe;
    }

    @Override
    protected boolean usesFullScreen() {
        return false;
    }

    /**
     * Slides the list out and cancels any queued title fade-out. It returns early if setupViews
     * has not yet created the list.
     */
    final void hideStickerList() {
        if (stickerList == null) return;
        stickerList.startAnimation(hideAnimation);
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    /**
     * Does the same as hideStickerList, then clears the list data 200 ms later. That delay matches
     * the hide animation's length, so the items stay visible while they slide out.
     */
    private void scheduleHide() {
        if (stickerList != null) {
            stickerList.startAnimation(hideAnimation);
            if (hideRunnable != null) {
                mainHandler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            mainHandler.postDelayed(() -> {
                clearStickers();
            }, 200);
        }
    }

    /**
     * Empties the shared list in place and resets the adapter before notifying it.
     */
    private void clearStickers() {
        stickers.clear();
        stickerAdapter.reset();
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the container to the animated Y. arcY lies 48 dp above the 160 dp end point, so going
     * down the icon and color swap happens in the last 48 dp of the slide. The call repeats on
     * every frame past that point.
     */
    private void onPanelDragDown(Fragment stickerFragment, float arcY, ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        container.setY(val);
        if (stickerFragment != null) {
            if (val > arcY) {
                ((LiveStickerFragment) stickerFragment).setIconResources(R.drawable.fh, R.color.h8);
            }
        }
    }
    /**
     * Reverse of onPanelDragDown. Once the container rises above arcY, the other icon set is
     * applied on every remaining frame.
     */
    private void onPanelDragUp(Fragment stickerFragment, float arcY, ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        container.setY(val);
        if (stickerFragment != null) {
            if (val < arcY) {
                ((LiveStickerFragment) stickerFragment).setIconResources(R.drawable.fg, R.color.h_);
            }
        }
    }

    /**
     * Saves the GL result bitmap before the base class finishes the feature. The applied sticker's
     * name and group are logged only when a sticker is selected.
     */
    @Override
    protected void applyFeature() {
        getEditor().saveBitmap(glView.getResultBitmap(), false);
        if (selectedSticker != null) {
            EventLogger.logEvent("edit_livesticker_applied", "name", selectedSticker.name, "livestickerGroup", selectedSticker.groupName);
        }
        super.applyFeature();
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the GL view, while no slide runs and the tab bar is hidden, starts the
        // slide-down. Every other click falls to the else branch, which acts only on the clear
        // button.
        if (v.getId() == glView.getId() && !animating) {
            if (panelLayout.getVisibility() != View.VISIBLE) {
                animating = true;
                Fragment stickerFragment = getStickerFragment();
                savedY = container.getY();
                float startY = savedY;
                // The container slides to 160 dp above the real screen bottom. For example, a 1920
                // px screen at 3 px per dp gives 1920 − 480 = 1440 px.
                float endY = ScreenUtils.getRealHeight() - DensityUtils.dpToPx(160f);
                float arcY = ScreenUtils.getRealHeight() - DensityUtils.dpToPx(208f);
                ValueAnimator animator = ValueAnimator.ofFloat(startY, endY);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> onPanelDragDown(stickerFragment, arcY, valueAnimator));

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Hides the recommendation list as the slide starts.
                        LiveStickerMenu.this.hideStickerList();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end the container is hidden and the tab bar is synced to the
                        // fragment's selected tab and scroll offset before it appears. animating
                        // is then cleared so taps are accepted again.
                        container.setVisibility(View.INVISIBLE);
                        subMenuAdapter.selectTab(getStickerFragment() == null ? 0 : getStickerFragment().getSelectedTabIndex());
                        LinearLayoutManager layoutManager = (LinearLayoutManager) subMenuList.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(getStickerFragment() == null ? 0 : getStickerFragment().getFirstVisiblePosition(),
                                    getStickerFragment() == null ? 0 : getStickerFragment().getFirstVisibleLeft());
                        }
                        panelLayout.setVisibility(View.VISIBLE);
                        EventLogger.logEvent("edit_livesticker_bar_show", "time", String.valueOf(++showCount));
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        } else {
            // Drops the selection and the GL filter, then tells the fragment to apply no sticker
            // on its current tab.
            if (clearButton != null && v.getId() == clearButton.getId()) {
                selectedSticker = null;
                glView.setFilter(null);
                LiveStickerFragment stickerFragment = getStickerFragment();
                if (stickerFragment != null) {
                    stickerFragment.applySticker((LiveSticker) null, stickerFragment.getSelectedTabIndex());
                }
            }
        }
    }


    /**
     * Looks up the fragment by the tag used in setupViews, so it returns null until that fragment
     * has been added.
     */
    final LiveStickerFragment getStickerFragment() {
        return (LiveStickerFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("FRAGMENT_LIVE_STICKER");
    }

    /**
     * Expects setupViews to have run, since refreshHandler and refreshThread are used without null
     * checks. It stops rendering, detaches every view setupViews added, and hides the fragment
     * rather than removing it, so the next entry finds it by tag.
     */
    @Override
    public void onExit(int page) {
        super.onExit(page);
        // Pending messages are removed first. The interrupt then breaks renderLoop's sleep so
        // quitSafely can let the thread finish.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler = null;
        refreshThread.interrupt();
        refreshThread.quitSafely();
        refreshThread = null;
        if (titleView != null && titleView.getParent() != null) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        if (stickerList != null && stickerList.getParent() != null) {
            ((ViewGroup) stickerList.getParent()).removeView(stickerList);
        }
        if (panelLayout != null && panelLayout.getParent() != null) {
            ((ViewGroup) panelLayout.getParent()).removeView(panelLayout);
        }
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        Fragment stickerFragment = getStickerFragment();
        if (stickerFragment != null && stickerFragment.isAdded()) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().hide(stickerFragment).commit();
            bottomContainer.removeView(container);
        }
    }

    /**
     * Records the pick. It logs and rebuilds the filter only when the sticker is one of the listed
     * recommendations.
     */
    @Override
    public void onStickerSelected(LiveSticker sticker) {
        selectedSticker = sticker;
        if (stickers != null && stickers.contains(sticker)) {
            EventLogger.logEvent("livesticker_similar_apply", "from", "edit");
            EventLogger.logEvent("livesticker_apply", "name", sticker.name, "from", "edit");
            applyFilter();
        }

    }

    /**
     * Builds a chain of at most two processors: optional beauty smoothing first, then the sticker
     * filter. With no selected sticker the chain is empty. One StickerFilter is kept and reused: a
     * different name swaps its sticker data, and the same name reloads its current data.
     */
    private void applyFilter() {
        List<Processor> chainList = new ArrayList<>();
        if (selectedSticker != null) {
            if (stickerFilter == null) {
                stickerFilter = new StickerFilter(selectedSticker.getFilterData(), selectedSticker.name);
            } else {
                if (!TextUtils.equals(selectedSticker.name, stickerFilter.stickerName)) {
                    stickerFilter.setSticker(selectedSticker.getFilterData(), selectedSticker.name);
                } else if (TextUtils.equals(selectedSticker.name, stickerFilter.stickerName)) {
                    stickerFilter.reload(stickerFilter.filterData);
                }
            }
            stickerFilter.prepare();
            // All levels are derived from the current size level.
            int smoothLevel = sizeLevel / 20;
            int colorLevel = sizeLevel / 10;
            int toneLevel = sizeLevel / 5;
            // Uses integer division, so sizeLevel 45 gives smoothing 2, color 4 and tone 9. Any
            // level under 20 gives smoothing 0, so no beauty group is added.
            if (smoothLevel != 0) {
                final BeautyFilterGroup group = new BeautyFilterGroup();
                group.setLevel(smoothLevel);
                chainList.add(group);
            }
            stickerFilter.setToneLevel(toneLevel);
            stickerFilter.setColorLevel(colorLevel);
            chainList.add(stickerFilter.getFilter());
        }
        // The new chain replaces the GL view's filter on every call.
        glView.setFilter(GroupFilter.create(chainList));
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    /**
     * Marks the recommendation guide as shown while it is still due.
     */
    @Override
    public void onBeforeStickerClick() {
        if (LiveStickerRecommendUtils.shouldShowRecommendGuide()) {
            LiveStickerRecommendUtils.markRecommendGuideShown();
        }
    }

    /**
     * Records the sticker and always rebuilds the filter. The side list is refreshed only while
     * the fragment's container is visible, and on that path sticker must be non-null.
     */
    @Override
    public void onStickerChanged(LiveSticker sticker) {
        selectedSticker = sticker;
        if (container.getVisibility() == View.VISIBLE && stickerList != null) {
            // When recommendations exist, the list is refilled and positioned. With none, it
            // slides out and its data is cleared 200 ms later.
            List<LiveSticker> softwares = LiveStickerRecommendUtils.getRecommendStickers(sticker.name);
            if (softwares.size() > 0) {
                stickers.clear();
                stickers.addAll(softwares);
                stickerAdapter.reset();
                stickerAdapter.notifyDataSetChanged();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centers the list in the screen height minus 298 dp. For a 1920 px screen at 3 px
                // per dp and three 150 px items: (1920 − 894 − 450) / 2 = 288.
                params.topMargin = (DensityUtils.screenHeight - DensityUtils.dpToPx(298f) - (stickerAdapter.itemWidth * stickers.size())) / 2;
                params.rightMargin = DensityUtils.dpToPx(7f);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                stickerList.setLayoutParams(params);
                RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                // Centers the title on the second item. Continuing the example with a 40 px tall
                // title: 288 + 225 − 20 = 493. getHeight is 0 before the title has been laid out.
                tlp.topMargin = (int) (params.topMargin + (stickerAdapter.itemWidth * 1.5) - titleView.getHeight() / 2);
                tlp.rightMargin = DensityUtils.dpToPx(76f);
                tlp.addRule(RelativeLayout.ALIGN_PARENT_END);
                titleView.setLayoutParams(tlp);
                // Slides in only when the list is hidden, so a refresh while it is shown does not
                // replay the animation.
                if (stickerList.getVisibility() == View.INVISIBLE) {
                    stickerList.startAnimation(showAnimation);
                }
            } else {
                stickerList.startAnimation(hideAnimation);
                scheduleHide();
            }
        }
        applyFilter();
    }

    /**
     * Drops the selection and the filter, slides the list out and clears its items once the
     * animation has run.
     */
    @Override
    public void onStickerCleared() {
        selectedSticker = null;
        glView.setFilter(null);
        hideStickerList();
        scheduleHide();
    }

    /**
     * Stores the new level and rebuilds the chain at once, so the change shows on the next frame.
     */
    @Override
    public void onLevelChanged(int progress) {
        sizeLevel = progress;
        applyFilter();
    }

    /**
     * Syncs the fragment to the tab, slides the container from the tab-bar position back to
     * savedY, and hides the tab bar. This reverses onClick's slide-down.
     */
    @Override
    public void onTabClick(int position) {
        LiveStickerFragment fragment = getStickerFragment();
        if (fragment != null) {
            fragment.scrollToPage(position);
            LinearLayoutManager layoutManager = (LinearLayoutManager) subMenuList.getLayoutManager();
            if (layoutManager != null) {
                // Aligns the fragment's tab strip to the tab's on-screen left edge. It is skipped
                // when that tab view is not laid out.
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    fragment.scrollTabTo(position, view.getLeft());
                }
            }
        }
        subMenuAdapter.selectTab(position);
        Fragment stickerFragment = getStickerFragment();
        // The start point must match onClick's endY, so the slide-up begins where the slide-down
        // ended.
        float startY = ScreenUtils.getRealHeight() - DensityUtils.dpToPx(160f);
        float endY = savedY;
        float arcY = ScreenUtils.getRealHeight() - DensityUtils.dpToPx(208f);
        ValueAnimator animator = ValueAnimator.ofFloat(startY, endY);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> onPanelDragUp(stickerFragment, arcY, valueAnimator));
        // The container is made visible before the animator starts, so the slide-up can be seen.
        container.setVisibility(View.VISIBLE);
        animator.start();
        // The recommendation list returns only when a sticker is selected and the list still holds
        // items.
        if (stickerList != null && selectedSticker != null && stickers.size() > 0) {
            stickerList.startAnimation(showAnimation);
        }
        if (panelLayout != null) {
            panelLayout.setVisibility(View.INVISIBLE);
        }
        EventLogger.logEvent("edit_livesticker_board_show", "from", "subMenu");
    }

    /**
     * Refreshes the shown image only when the editor reports that an undo step was taken.
     */
    @Override
    public void undo() {
        if (getEditor().undo()) {
            editor.showImage(getEditor().getCurrentImage());
        }
    }

    @Override
    public void redo() {
        if (getEditor().redo()) {
            editor.showImage(getEditor().getCurrentImage());
        }
    }

    /**
     * Mirrors the editor's undo and redo availability onto the toolbar state.
     */
    @Override
    public void updateUndoState() {
        editor.setUndoEnabled(getEditor().hasUndo());
        editor.setRedoEnabled(getEditor().hasRedo());
    }
}
