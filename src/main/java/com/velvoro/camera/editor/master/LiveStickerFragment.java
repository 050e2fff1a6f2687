/*
 * Hosts the live sticker picker: a horizontal tab strip of sticker groups kept in step with a
 * ViewPager of per-group pages, plus a panel holding a level seek bar. The selected sticker is
 * kept in the fragment's arguments, so page changes, resume and restoreSelection can reapply it to
 * whichever group page is current. The panel fades in when a sticker is chosen and dims to half
 * opacity three seconds after the last touch, seek or fade-in. When the sticker is cleared, the
 * panel fades out and is set GONE. Sticker, panel and level events go to the parent fragment when
 * it implements the matching listener.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.widget.CustomSeekBar;
import android.support.v4.view.ViewPager;

import java.util.List;

public class LiveStickerFragment extends AnimatedFragment
        implements CustomSeekBar.OnProgressChangedListener, StickerSelectListener, PanelListener, LiveStickerTabAdapter.OnTabClickListener {

    protected RecyclerView tabRecyclerView;
    protected LiveStickerTabAdapter tabAdapter;

    protected ViewPager viewPager;
    protected LiveStickerGroupPagerAdapter pagerAdapter;

    protected List<LiveStickerGroup> groups;

    /**
     * Set in onCreate from the parent fragment when the parent implements StickerSelectListener.
     */
    public StickerSelectListener stickerListener;

    /**
     * Number of sticker picks since the fragment was last shown; onHiddenChanged logs it and
     * resets it.
     */
    private int applyCount = 0;
    protected String from;

    public PanelListener panelListener;

    protected AppCompatImageView iconView;
    protected AppCompatImageView backgroundView;

    protected ViewGroup panelView;
    protected OnLevelChangeListener levelListener;
    protected Handler handler = new Handler();
    /**
     * Dims the panel to half opacity rather than hiding it. It is posted three seconds after the
     * last touch, seek or fade-in, and cancelled whenever the panel is used.
     */
    Runnable hidePanelTask = () -> panelView.setAlpha(0.5f);

    /**
     * Builds a LiveStickerCategoryPage and stores the initial sticker, background mode and source
     * tag in its arguments. Later methods read and overwrite these arguments as the single record
     * of those values.
     */
    public static LiveStickerFragment newInstance(LiveSticker selectedSticker, boolean currentBackgroundModeDueToPreviewRatio, String from) {
        LiveStickerFragment fragment = new LiveStickerCategoryPage();
        Bundle args = new Bundle();
        args.putParcelable("live_sticker_selected", selectedSticker);
        args.putBoolean("current_background_mode_due_to_preview_ratio", currentBackgroundModeDueToPreviewRatio);
        args.putString("key_from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        from = getArguments().getString("key_from");
        super.onCreate(savedInstanceState);
        // Takes a fresh copy of the group list, which may carry the daily recommended sticker at
        // the head of the hot group.
        groups = LiveStickerManager.getInstance().getGroups();
        if (getParentFragment() instanceof StickerSelectListener) {
            stickerListener = (StickerSelectListener) getParentFragment();
        }
        if (getParentFragment() instanceof PanelListener) {
            panelListener = (PanelListener) getParentFragment();
        }
        if (getParentFragment() instanceof OnLevelChangeListener) {
            levelListener = (OnLevelChangeListener) getParentFragment();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.eu, container, false);
        // Returning true consumes every touch on the root, so touches do not fall through to views
        // underneath.
        root.setOnTouchListener((view, motionEvent) -> LiveStickerFragment.onRootTouch(view, motionEvent));
        // Resource 0 clears the background, so when background mode is off the panel lies over the
        // preview.
        root.setBackgroundResource(getArguments().getBoolean("current_background_mode_due_to_preview_ratio") ? R.color.h8 : 0);

        panelView = root.findViewById(R.id.so);
        panelView.setOnTouchListener((view, motionEvent) -> onPanelTouch(view, motionEvent));

        CustomSeekBar longSeekBar = root.findViewById(R.id.t2);

        // The seek bar starts at the saved level and reports its changes to this fragment's
        // progress callbacks.
        longSeekBar.setProgress(CameraPreferences.getLiveStickerLevelWhite());

        longSeekBar.setOnProgressChangedListener(this);

        tabRecyclerView = root.findViewById(R.id.ss);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        tabRecyclerView.setLayoutManager(layoutManager);

        // find the indexes of the hot and new groups
        int hasNewMarkIndex = 0;
        int defaultIndex = 0;
        // Both indexes stay 0 when no group has that name; if a name appears twice, the last match
        // wins.
        for (int i = 0; i < groups.size(); i++) {
            if ("hot".equals(groups.get(i).name)) {
                defaultIndex = i;
            }
            if ("new".equals(groups.get(i).name)) {
                hasNewMarkIndex = i;
            }
        }

        // On any launch after the first, an unseen new mark on the new group makes that group the
        // opening tab, and it is marked visited at once. Example: groups hot, new, ... give a
        // defaultIndex of 0, which becomes 1 here. With no new group, the check falls back to
        // index 0.
        if (AppConfig.getLaunchCount() > 1 && FeatureNewMarkManager.getInstance().hasNewMark(groups.get(hasNewMarkIndex))) {
            defaultIndex = hasNewMarkIndex;
            FeatureNewMarkManager.getInstance().markVisited(groups.get(hasNewMarkIndex));
        }

        tabAdapter = new LiveStickerGroupListPage(defaultIndex, groups, this);

        tabRecyclerView.setAdapter(tabAdapter);

        pagerAdapter = new LiveStickerGroupPagerAdapter(getChildFragmentManager(), groups, from);
        viewPager = root.findViewById(R.id.t6);
        viewPager.setAdapter(pagerAdapter);

        // The pager already shows page 0, so only other pages need to be set.
        if (defaultIndex != 0) {
            viewPager.setCurrentItem(defaultIndex);
        }
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LiveStickerFragment.logPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public final void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes, then passes the stored sticker,
                // possibly null, to the newly shown page.
                tabRecyclerView.getLayoutManager().scrollToPosition(position);
                tabAdapter.selectTab(position);
                LiveSticker sticker = getArguments().getParcelable("live_sticker_selected");
                applySticker(sticker, position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        return root;
    }

    /**
     * Holding a finger on the panel keeps it at full opacity and cancels the dim; lifting the
     * finger schedules the dim three seconds later. Returning true consumes every panel touch, so
     * none reach the views beneath.
     */
    private boolean onPanelTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(hidePanelTask);
            panelView.setAlpha(1f);
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            handler.postDelayed(hidePanelTask, 3000);
        }
        return true;
    }

    protected static void logPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger2.log("onViewPageScrolled position: " + position + " positionOffset: "
                + positionOffset + " positionOffsetPixels: " + positionOffsetPixels);
    }

    @Override
    public final void onStickerChanged(LiveSticker sticker) {
        // Stored in the arguments so that onResume, page selection and restoreSelection can
        // reapply it later.
        getArguments().putParcelable("live_sticker_selected", sticker);
        if ("my".equals(sticker.groupName)) {
            EventLogger.logEvent("temp_my_tab_livesticker_click", "name", sticker.name);
        }
        applyCount++;

        // showPanel returns early when the panel is already visible, so repeated picks do not
        // restart the fade-in.
        showPanel();

        stickerListener.onStickerChanged(sticker);
    }

    public final void setLevelListener(OnLevelChangeListener listener) {
        levelListener = listener;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding logs how many stickers were applied, together with the source tag. Showing again
        // resets the count, so each report covers one visible period.
        if (hidden) {
            String name = "liveStickerApplyCount";
            String count = String.valueOf(applyCount);
            String from = "from";
            EventLogger.logEvent(name, "count", count, from, this.from);
        } else {
            applyCount = 0;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        LiveSticker selectedSticker = getArguments().getParcelable("live_sticker_selected");
        // Restores only when a sticker is stored, so resuming with nothing selected leaves every
        // page as it is.
        if (selectedSticker != null) {
            restoreSelection();
        }
    }

    @Override
    public final void onDestroyView() {
        // Drops any pending dim task so it cannot run against a panel whose view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected void showPanel() {
        // Stops any running animation on the panel first. The 300 ms fade-in runs only when the
        // panel is not visible, which is the state onStickerCleared's fade-out leads to.
        panelView.clearAnimation();
        if (panelView.getVisibility() == View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Visibility and full alpha are set as the fade starts so it can be seen. Any pending
            // dim is cancelled so it cannot cut in mid-fade.
            public final void onAnimationStart(Animation animation) {
                handler.removeCallbacks(hidePanelTask);
                panelView.setVisibility(View.VISIBLE);
                panelView.setAlpha(1f);
            }

            public final void onAnimationEnd(Animation animation) {
                // The three-second dim is scheduled only after the fade-in has finished.
                handler.postDelayed(hidePanelTask, 3000);
            }

            public final void onAnimationRepeat(Animation animation) {
            }
        });
        panelView.startAnimation(animation);
    }

    @Override
    public final void onTrackingStarted(int progress, float value) {
    }

    @Override
    public final void onProgressChanged(int progress, float value) {
        // Dragging the level keeps the panel fully opaque; onTrackingStopped schedules the dim
        // again.
        handler.removeCallbacks(hidePanelTask);
        panelView.setAlpha(1f);

        if (levelListener != null) {
            // The level is the seek bar's progress, rounded.
            levelListener.onLevelChanged(progress);
        }
    }

    @Override
    public final void onTrackingStopped(int progress, float value) {
        String name = "livesticker_beauty_adjust";
        String level = String.valueOf(progress);
        // Logs the final level once per drag rather than on every progress step, then restarts the
        // dim timer.
        EventLogger.logEvent(name, "level", level, "from", from);
        handler.postDelayed(hidePanelTask, 3000);
    }

    @Override
    public final void onTabClick(int position) {
        // Jumps without smooth scrolling; when the page changes, the page listener selects the tab
        // and reapplies the stored sticker.
        viewPager.setCurrentItem(position, false);
    }

    public final void scrollToPage(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * With nothing stored, passes null to every group page through applySticker. Otherwise it
     * shows the panel and selects the first group whose name equals the sticker's group name,
     * moving the tab, the pager and the page selection together. Example: a sticker with group
     * name hot restores to tab 0 when hot is first. If no group matches, only the panel is shown.
     */
    public final void restoreSelection() {
        LiveSticker selectedSticker = getArguments().getParcelable("live_sticker_selected");
        if (selectedSticker == null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                applySticker(null, i);
            }
            return;
        }

        // Posted to the panel's message queue, so showPanel runs after this call returns rather
        // than inside it.
        panelView.post(this::showPanel);

        // set tab selected
        for (int i = 0; i < groups.size(); i++) {
            LiveStickerGroup group = groups.get(i);
            if (TextUtils.equals(selectedSticker.groupName, group.name)) {
                tabAdapter.selectTab(i);
                viewPager.setCurrentItem(i);
                applySticker(selectedSticker, i);
                return;
            }
        }
    }

    public final void applySticker(LiveSticker sticker, int position) {
        // Gets the page fragment at that position through the pager adapter, then lets that page
        // select the sticker or null; the cast expects every page to be a
        // LiveStickerGroupFragment.
        LiveStickerGroupFragment fragment = (LiveStickerGroupFragment) pagerAdapter.instantiateItem(viewPager, position);
        fragment.selectSticker(sticker);
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public final int getSelectedTabIndex() {
        if (tabAdapter != null) {
            return tabAdapter.getSelectedIndex();
        }
        return 0;
    }

    /**
     * Returns the pixel left edge of the first visible tab, or 0 when none is laid out. Used with
     * getFirstVisiblePosition and scrollTabTo, it lets a caller save and later restore the tab
     * strip's scroll.
     */
    public final int getFirstVisibleLeft() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            View v = layoutManager.findViewByPosition(getFirstVisiblePosition());
            if (v != null) {
                return v.getLeft();
            }
        }
        return 0;
    }

    public final int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    public final void scrollTabTo(int position, int offset) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Places the tab at that position the given number of pixels from the strip's start
            // edge.
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * In background mode (the preview does not fill the screen) the panel has its own dark
     * background; otherwise it lies over the preview.
     */
    public final void setBackgroundMode(boolean backgroundMode) {
        // Stored in the arguments so that a view recreated in onCreateView gets the same
        // background. getView is null before the view exists, and then only the stored value
        // changes.
        getArguments().putBoolean("current_background_mode_due_to_preview_ratio", backgroundMode);
        if (getView() != null) {
            getView().setBackgroundResource(backgroundMode ? R.color.h8 : 0);
        }
    }

    public final void setIconResources(int icon, int background) {
        if (iconView != null) {
            iconView.setImageResource(icon);
        }
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(background);
        }
    }

    @Override
    public final void onStickerCleared() {
        // Clearing the stored sticker makes later onResume calls skip restoreSelection.
        getArguments().putParcelable("live_sticker_selected", null);
        if (panelListener != null) {
            panelListener.onStickerCleared();
        }
        panelView.clearAnimation();
        if (panelView.getVisibility() == View.VISIBLE) {
            // Fades from the current alpha, which may be 0.5 after the dim, down to 0 over 300 ms.
            // HidePanelAnimationListener then sets the panel GONE so the next showPanel fades it
            // back in. A panel that is not visible is left untouched.
            float alpha = panelView.getAlpha();
            AlphaAnimation animation = new AlphaAnimation(alpha, 0f);
            animation.setDuration(300);
            animation.setAnimationListener(new HidePanelAnimationListener(this));
            panelView.startAnimation(animation);
        }
    }

    /**
     * Receives the seek bar's progress as the level on every change.
     */
    public interface OnLevelChangeListener {
        void onLevelChanged(int level);
    }

    private static boolean onRootTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
