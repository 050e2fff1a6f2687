/*
 * Runs the makeup editing page: setupViews builds a top bar with close and save buttons and a
 * bottom category strip with a ViewPager, and onCategoryClicked animates the layout, fills the
 * pager and restores that category's seek bar and side menu. Choosing an item writes into a
 * MakeUpConfig, and every change ends by rebuilding the GL filter from that config. If face
 * detection has no result yet, the item waits in pendingItem until onFaceDetected replays it.
 * Per-category state lives in selectionStates and intensities. Closing or saving calls onExit(33)
 * and then setupViews(33), which clears all of it and rebuilds the views.
 */
package com.velvoro.camera.editor.master;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.widget.CustomSeekBar;
import com.keyboard.colorcam.widget.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import android.support.v7.app.AlertDialog;

/**
 * One object serves as the seek bar's progress listener, as the SelectionListener passed to
 * CategoryPagerAdapter, and as the item listener of the side scroll menu, so all three input paths
 * change the same config and maps.
 */
public final class MakeupPanel extends BasePage implements CustomSeekBar.OnProgressChangedListener, SelectionListener, MenuScrollLayout.OnItemSelectListener  {
    public static String[] SUFFIXES;

    static {
        // Lipstick texture suffixes, in the same order that buildMenuItems creates the four
        // Lipstick entries; reportApplied indexes this array by side menu position.
        SUFFIXES = new String[]{"_matte", "_stain", "_glossy", "_shimmer"};
    }

    private ViewGroup categoryView;
    /**
     * Seek bar value and display names per category key. onCategoryClicked shows the seek bar only
     * when the clicked key is present here, and reportApplied reports one entry per key.
     */
    private Map<String, MakeupIntensity> intensities;
    /**
     * True from construction or onExit until the first category click; only that first click
     * collapses the divider line, delays the pager fade-in and checks face detection.
     */
    private boolean firstOpen;
    /**
     * Key of the category last clicked or item last chosen; onProgressChanged applies slider
     * changes to this key.
     */
    private String currentCategory;
    private LoadingDotsView loadingView;
    private MakeUpConfig config;
    private CustomViewPager viewPager;
    /**
     * Set by the first category click and cleared in onExit. It decides whether back is consumed
     * and whether compare toggles the GL filter or swaps whole images.
     */
    private boolean panelActive;
    private Activity activity;
    /**
     * Item chosen while the editor had no detection result yet; onFaceDetected replays it once and
     * then clears it.
     */
    private MakeupItem pendingItem;
    private MenuScrollLayout menuScroll;
    private RelativeLayout makeupLayout;
    private CustomSeekBar seekBar;
    /**
     * Side menu state for Eyelashes, Eyeliner, Eyebrows and Lipstick, keyed by category, holding
     * the selected index and the subtitle used as the Lipstick colour.
     */
    private Map<String, MakeupSelectionState> selectionStates;
    private EditMenuAdapter menuAdapter;
    private View menuHolder;

    /**
     * Only allocates the state maps; views and the config are created later in setupViews, which
     * can run again after onExit.
     */
    public MakeupPanel(Activity activity, Bundle state) {
        super(activity, state);
        this.selectionStates = new HashMap<>();
        this.intensities = new HashMap<>();
        this.firstOpen = true;
        this.activity = activity;
    }

    @Override
    public final void setupViews(final int mode) {
        super.setupViews(mode);
        this.config = new MakeUpConfig();
        this.makeupLayout = (RelativeLayout) View.inflate(this.context, R.layout.k0, null);
        ImageView closeButton = this.makeupLayout.findViewById(R.id.lu);
        ImageView saveButton = this.makeupLayout.findViewById(R.id.a8v);
        TextView titleView = this.makeupLayout.findViewById(R.id.jj);
        this.makeupLayout.findViewById(R.id.n8);
        this.makeupLayout.setBackgroundColor(Color.WHITE);
        closeButton.setOnClickListener(v -> this.onCloseClicked(v));
        saveButton.setOnClickListener(v -> this.reportApplied(v));
        titleView.setText(this.context.getText(R.string.a31));
        this.categoryView = (ViewGroup) View.inflate(this.context, R.layout.i7, null);
        RecyclerView menus = this.categoryView.findViewById(R.id.a3d);
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) menus.getLayoutParams();
        this.viewPager = this.categoryView.findViewById(R.id.abi);
        CategoryPagerAdapter viewPagerAdapter = new CategoryPagerAdapter(this.activity, this, this.viewPager);
        viewPagerAdapter.isSelectedIcon = true;
        viewPagerAdapter.notifyDataSetChanged();
        this.viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = this.categoryView.findViewById(R.id.a8d);
        tabLayout.setupWithViewPager(this.viewPager);
        View line = this.categoryView.findViewById(R.id.wa);
        this.menuHolder = this.activity.findViewById(R.id.jh);
        // First argument for EditMenuAdapter: 7.5 in landscape, 5.5 in portrait, capped at the
        // number of looks. For example, 3 looks in portrait gives 3.0 rather than 5.5.
        float count = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 7.5f : 5.5f;
        if (MakeUpManager.getLooks().size() < count) {
            count = MakeUpManager.getLooks().size();
        }
        this.menuAdapter = new EditMenuAdapter(count, true);
        this.menuAdapter.normalDrawable = EditMenuAdapter.solidDrawable(this.activity.getResources().getColor(R.color.a_), Color.BLACK);
        this.menuAdapter.selectedDrawable = EditMenuAdapter.solidDrawable(this.activity.getResources().getColor(R.color.a_), this.activity.getResources().getColor(R.color.jx));
        this.menuAdapter.setMenuItems(MakeUpManager.getLooks());
        // The lambda captures these local views, so onCategoryClicked receives them as arguments
        // instead of reading fields.
        this.menuAdapter.setOnMenuClickListener((itemView, category) -> this.onCategoryClicked(menus, linearLayoutParams, line, tabLayout, viewPagerAdapter, itemView, category));
        menus.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        menus.setAdapter(this.menuAdapter);
        // The category strip goes into the shared bottom container and the top bar into the first
        // slot of the top bar container; onExit removes both again for any mode other than 0.
        this.bottomContainer.addView(this.categoryView);
        this.topBarContainer.addView(this.makeupLayout, 0);
        this.editor.setCurrentMenu("MENU_MAKEUP");
        this.seekBar = this.activity.findViewById(R.id.j4);
        this.seekBar.setOnProgressChangedListener(this);
        MakeupPreferences.resetMakeupEditFlag();
        EventBus.post("notification_new_mark_clicked");
    }

    private void onCloseClicked(final View v) {
        if (this.active) {
            this.onCloseRequested();
        }
    }

    /**
     * Handles a tap on the category strip. Tapping the current category again does nothing, so
     * none of the animations or state restores below run twice.
     */
    private void onCategoryClicked(final RecyclerView menus, final RelativeLayout.LayoutParams linearLayoutParams, final View line, final TabLayout tabLayout, final CategoryPagerAdapter viewPagerAdapter, final View itemView, final MakeUpCategory category) {
        if (category.key.equals(this.currentCategory)) {
            return;
        }
        // Scratch slots written by the animator callbacks: index 0 for the strip height, 1 for the
        // menu holder height and 2 for the divider line height.
        int[] sizes = new int[3];
        // The strip shrinks from 46dp to 42dp only while it is still 46dp. Its height is also set
        // to 42dp at once, so a later click no longer matches and does not restart the shrink.
        if (menus.getLayoutParams().height == DensityUtils.dpToPx(46.0f)) {
            ValueAnimator anim = ValueAnimator.ofInt(DensityUtils.dpToPx(46.0f), DensityUtils.dpToPx(42.0f));
            anim.addUpdateListener(valueAnimator -> MakeupPanel.animateRecyclerHeight(sizes, linearLayoutParams, menus, valueAnimator));
            anim.setDuration(200L);
            anim.start();
            menus.getLayoutParams().height = DensityUtils.dpToPx(42.0f);
            menus.requestLayout();
        }
        // The Looks category needs a 160dp menu holder and every other category 130dp. The
        // animation starts from the holder's current height, so switching between Looks and a
        // single part animates between 160 and 130.
        int menuHeight = !category.key.equals("MakeUp_Looks") ? DensityUtils.dpToPx(130.0f) : DensityUtils.dpToPx(160.0f);
        ValueAnimator menuAnim = ValueAnimator.ofInt(this.menuHolder.getLayoutParams().height, menuHeight);
        menuAnim.addUpdateListener(valueAnimator -> this.animateMenuHeight(sizes, valueAnimator));
        menuAnim.setDuration(200L);
        menuAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        menuAnim.start();
        // A single 200ms fade-in instance serves whichever views the chosen branch reveals.
        AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeAnim.setDuration(200L);
        switch (category.key) {
            default: {
                // Any key other than Looks shows a single page with no tabs, and paging is
                // switched off in both branches.
                this.viewPager.setPagingEnabled(false);
                if (this.firstOpen) {
                    // On first open the divider line collapses from 42dp to 10dp while the pager
                    // fades in after a delay; on later clicks the tabs are hidden and the pager
                    // fades in straight away.
                    ValueAnimator lineAnim = ValueAnimator.ofInt(DensityUtils.dpToPx(42.0f), DensityUtils.dpToPx(10.0f));
                    lineAnim.addUpdateListener(animator -> animateViewHeight(sizes, line, animator));
                    lineAnim.setDuration(200L);
                    lineAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    lineAnim.start();
                    this.fadeInDelayed(fadeAnim, this.viewPager, tabLayout, false);
                    break;
                }
                tabLayout.setVisibility(View.GONE);
                this.viewPager.setVisibility(View.VISIBLE);
                this.viewPager.startAnimation(fadeAnim);
                break;
            }
            case "MakeUp_Looks": {
                this.viewPager.setPagingEnabled(false);
                // For Looks on first open, the pager stays invisible until the delayed fade-in,
                // which also shows the tab layout because showTabs is true.
                if (this.firstOpen) {
                    this.viewPager.setVisibility(View.INVISIBLE);
                    ValueAnimator anim = ValueAnimator.ofInt(DensityUtils.dpToPx(42.0f), DensityUtils.dpToPx(10.0f));
                    anim.addUpdateListener(animator -> animateLookHeight(sizes, line, animator));
                    anim.setDuration(200L);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                    this.fadeInDelayed(fadeAnim, this.viewPager, tabLayout, true);
                    break;
                }
                tabLayout.startAnimation(fadeAnim);
                this.viewPager.startAnimation(fadeAnim);
                this.viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        String key = category.key;
        // Refills the pager's page list. Looks gets a copy of the pack names for the adapter's
        // mode (mode 0 uses the camera packs, any other mode the edit packs); every other category
        // gets the one page "single".
        viewPagerAdapter.categories.clear();
        viewPagerAdapter.category = key;
        if (key.equals("MakeUp_Looks")) {
            if (viewPagerAdapter.mode == 0) {
                viewPagerAdapter.categories = new ArrayList<>(MakeUpManager.getInstance().cameraPackNames);
            } else {
                viewPagerAdapter.categories = new ArrayList<>(MakeUpManager.getInstance().editPackNames);
            }
        } else {
            viewPagerAdapter.categories = new ArrayList<>();
            viewPagerAdapter.categories.add("single");
        }
        viewPagerAdapter.notifyDataSetChanged();
        // The top bar slides down from one own-height above into place, but only the first time it
        // is not visible; the editor's own bars are hidden at the same time.
        if (this.makeupLayout.getVisibility() != View.VISIBLE) {
            this.makeupLayout.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(200L);
            translateAnimation.setFillAfter(true);
            this.makeupLayout.startAnimation(translateAnimation);
            this.editor.hideBars(2);
        }
        // The side menu returns only if this category has saved state, and it then fades in. A
        // missing or null entry hides it.
        if (this.selectionStates.containsKey(category.key)) {
            MakeupSelectionState selectionState = this.selectionStates.get(category.key);
            if (selectionState != null) {
                this.showMenu(category.key, selectionState.subtitle, true);
            } else {
                this.hideMenuScroll();
            }
        } else {
            this.hideMenuScroll();
        }
        // Restores the saved slider value. With no saved value the bar is hidden; a key that maps
        // to null leaves the visibility unchanged.
        if (this.intensities.containsKey(category.key)) {
            MakeupIntensity intensity = this.intensities.get(category.key);
            if (intensity != null) {
                this.seekBar.setVisibility(View.VISIBLE);
                this.seekBar.setProgress(intensity.value);
            }
        } else {
            this.seekBar.setVisibility(View.INVISIBLE);
        }
        this.currentCategory = category.key;
        // Face check on first open only. With no detection result yet, a loading overlay (created
        // once and reused) is shown and a callback is registered; a result with zero faces shows
        // the toast instead.
        if (this.firstOpen) {
            if (this.getEditor().faceDetector.detectionResult == null) {
                if (this.loadingView == null) {
                    this.loadingView = new LoadingDotsView(this.context);
                    this.loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    this.overlayLayout.addView(this.loadingView);
                }
                this.loadingView.setVisibility(View.VISIBLE);
                this.getEditor().setFaceCallback(info -> this.onFaceDetected(info));
            } else if (this.getEditor().faceDetector.detectionResult.getFaceCount() == 0) {
                this.showNoFaceToast();
            }
        }
        this.firstOpen = false;
        this.panelActive = true;
        this.editor.showEditControls();
        this.editor.setCompareEnabled(true);
        // Scrolls the strip so the tapped icon sits at the centre of the screen width.
        DensityUtils.scrollToCenter(menus, itemView, DensityUtils.screenWidth);
        EventLogger.logEvent("edit_makeup_icon_clicked", "makeupGroup", category.key);
    }

    /**
     * Per-frame update for the strip shrink: writes the animated height into the strip's layout
     * params and requests a layout so the change shows.
     */
    private static void animateRecyclerHeight(final int[] sizes, final RelativeLayout.LayoutParams linearLayoutParams, final RecyclerView menus, final ValueAnimator valueAnimator) {
        sizes[0] = (Integer) valueAnimator.getAnimatedValue();
        linearLayoutParams.height = sizes[0];
        menus.requestLayout();
    }

    /**
     * Per-frame update for the menu holder height; it requests a layout on the holder after each
     * value.
     */
    private void animateMenuHeight(final int[] sizes, final ValueAnimator valueAnimator) {
        sizes[1] = (Integer) valueAnimator.getAnimatedValue();
        this.menuHolder.getLayoutParams().height = sizes[1];
        this.menuHolder.requestLayout();
    }

    /**
     * Writes the line height without requesting a layout, so the new value appears at the next
     * layout pass started by the other animators.
     */
    private static void animateLookHeight(final int[] sizes, final View line, final ValueAnimator valueAnimator) {
        sizes[2] = (Integer) valueAnimator.getAnimatedValue();
        line.getLayoutParams().height = sizes[2];
    }

    private static void animateViewHeight(final int[] sizes, final View line, final ValueAnimator valueAnimator) {
        sizes[2] = (Integer) valueAnimator.getAnimatedValue();
        line.getLayoutParams().height = sizes[2];
    }

    /**
     * Posts the fade-in 150ms later on the main looper, so it begins while the 200ms line collapse
     * is still running.
     */
    private void fadeInDelayed(final AlphaAnimation fadeAnim, final CustomViewPager viewPager, final TabLayout tabLayout, final boolean showTabs) {
        (new Handler(Looper.getMainLooper())).postDelayed(() -> this.fadeIn(fadeAnim, viewPager, showTabs, tabLayout), 150L);
    }

    /**
     * Reveals the pager, and the tabs when showTabs is set. When the fade ends, the pager's rules
     * change from BELOW to ABOVE the category strip (a3d), which keeps it above the strip once the
     * line has collapsed.
     */
    private void fadeIn(final AlphaAnimation fadeAnim, final CustomViewPager viewPager, final boolean showTabs, final TabLayout tabLayout) {
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(final Animation animation) {
                RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                linearLayoutParams.addRule(RelativeLayout.ABOVE, R.id.a3d);
                linearLayoutParams.removeRule(RelativeLayout.BELOW);
                viewPager.requestLayout();
            }

            @Override
            public final void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public final void onAnimationStart(final Animation animation) {
            }
        });
        if (showTabs) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.startAnimation(fadeAnim);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.startAnimation(fadeAnim);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public final void disableFilter() {
        if (this.panelActive) {
            this.glView.setFilterDisabled(true);
        } else {
            this.editor.showImage(this.getEditor().getOriginalImage());
        }
    }

    @Override
    public final void enableFilter() {
        if (this.panelActive) {
            this.glView.setFilterDisabled(false);
        } else {
            this.editor.showImage(this.getEditor().getCurrentImage());
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (this.panelActive) {
            this.onCloseRequested();
            return true;
        }
        return false;
    }

    /**
     * Face detection callback, ignored once the page is no longer active. A null result only hides
     * the spinner. Zero faces show the toast and keep the pending item. A result with faces
     * replays the pending item through onSelected, which parks it again if the editor's detection
     * result is still null.
     */
    private void onFaceDetected(final DetectorBase.DetectResult faceInfo) {
        if (this.active) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.INVISIBLE);
            }
            if (faceInfo != null && faceInfo.getFaceCount() == 0) {
                this.showNoFaceToast();
            } else if (faceInfo != null) {
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.INVISIBLE);
                }
                if (this.pendingItem != null) {
                    this.onSelected(this.pendingItem);
                    this.pendingItem = null;
                }
            }
        }
    }

    /**
     * Centred short toast with the no-face message; it is used both here and in the first-open
     * check.
     */
    private void showNoFaceToast() {
        Toast toast = Toast.makeText(this.context, R.string.anf, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public final void undo() {
        if (this.getEditor().undo()) {
            this.editor.showImage(this.getEditor().getCurrentImage());
        }
    }

    @Override
    public final void redo() {
        // Refreshes the shown image only when the editor reports that a redo step was applied.
        if (this.getEditor().redo()) {
            this.editor.showImage(this.getEditor().getCurrentImage());
        }
    }

    @Override
    public final void updateUndoState() {
        this.editor.setUndoEnabled(this.getEditor().hasUndo());
        this.editor.setRedoEnabled(this.getEditor().hasRedo());
    }

    @Override
    public final void onExit(final int mode) {
        this.menuAdapter.setOnMenuClickListener(null);
        for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
            MakeUpAdapter adapter = (MakeUpAdapter) ((RecyclerView) this.viewPager.getChildAt(i)).getAdapter();
            if (adapter != null) {
                adapter.listener = null;
            }
        }
        if (this.menuScroll != null) {
            this.menuScroll.setOnScrollMenuItemSelectListener(null);
        }
        // Mode 0 leaves the top bar and category strip attached; every other mode, including the
        // 33 used for rebuilds, removes them so setupViews can add fresh ones.
        if (mode != 0) {
            this.topBarContainer.removeView(this.makeupLayout);
            this.bottomContainer.removeView(this.categoryView);
        }
        this.panelActive = false;
        // Puts the holder back at the 130dp non-Looks height, whatever the last category was.
        this.menuHolder.getLayoutParams().height = DensityUtils.dpToPx(130.0f);
        this.menuHolder.requestLayout();
        this.seekBar.setVisibility(View.INVISIBLE);
        // The side menu is removed from its parent and dropped, so createMenuScroll builds a new
        // one next time.
        if (this.menuScroll != null) {
            ((RelativeLayout) this.activity.findViewById(R.id.a36)).removeView(this.menuScroll);
            this.menuScroll = null;
        }
        // Clears the shared selections and the pending look, restores firstOpen and removes the GL
        // filter, so the next setupViews starts as if the page were new.
        MakeUpManager.getInstance().resetEditSelection();
        MakeUpAdapter.pendingLook = null;
        this.currentCategory = null;
        this.firstOpen = true;
        this.selectionStates.clear();
        this.intensities.clear();
        this.glView.setFilter(null);
        super.onExit(mode);
    }

    private boolean hasChanges() {
        // Changes mean a non-empty MakeUpConfig; the maps play no part in the check.
        return !this.config.isEmpty();
    }

    private void onCloseRequested() {
        // With changes, a yes/no dialog asks before discarding; "no" only dismisses it. Without
        // changes the panel closes at once.
        if (this.hasChanges()) {
            new AlertDialog.Builder(this.context).setMessage(R.string.c3).setPositiveButton(android.R.string.yes, (dialog, which) -> this.onConfirmClose(dialog, which)).setNegativeButton(android.R.string.no, null).show();
        } else {
            this.closePanel();
        }
    }

    private void onConfirmClose(final DialogInterface dialog, final int which) {
        this.closePanel();
    }

    /**
     * Slides the top bar up out of view, shows the editor bars again and rebuilds the page. onExit
     * must come before setupViews, because it removes the old views and state that setupViews then
     * recreates.
     */
    private void closePanel() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(200L);
        translateAnimation.setFillAfter(true);
        this.makeupLayout.startAnimation(translateAnimation);
        this.editor.showBars(32);
        this.onExit(33);
        this.setupViews(33);
    }

    @Override
    public final void onSelected(final MakeupItem item) {
        if (this.getEditor().faceDetector.detectionResult == null) {
            this.pendingItem = item;
            return;
        }
        MakeUpConfig config = this.config;
        switch (item.getId()) {
            case "Eyeshadow":
                config.eyeshadowId = item.getFilePath();
                break;
            case "Eyecolor":
                config.eyecolorId = item.getBasePath();
                break;
            case "Lipstick":
                config.lipstickId = item.getBasePath();
                break;
            case "Blush":
                config.blushId = item.getFilePath();
                break;
            case "Contour":
                config.contourId = item.getFilePath();
                break;
            case "Eyebrows":
                config.eyebrowsId = item.getFilePath();
                break;
            case "Eyelashes":
                config.eyelashesId = item.getFilePath();
                break;
            case "Eyeliner":
                config.eyelinerId = item.getFilePath();
                break;
            default: {
                String packageDir = item.getBasePath();
                // A look replaces the whole previous selection, so the selected parts are emptied
                // before its config is read.
                config.selectedItems.clear();
                String configFile = packageDir + File.separator + "config.kc";
                try {
                    File file = new File(configFile);
                    // A missing file or a config that fails to load throws into the catch below,
                    // which prints the stack trace and deletes the whole package directory; any
                    // other exception in this block does the same.
                    if (!file.exists()) {
                        throw new Exception("No config file in filter package: " + configFile);
                    }
                    JsonMapWrapper packageConfig = JsonLoader.load(file);
                    if (packageConfig == null) {
                        throw new Exception("Invalid config file in filter package: " + configFile);
                    }
                    // Only the first entry of the effects array is read.
                    JsonMapWrapper jsonMapWrapper = packageConfig.getArray("effects").getMapAt(0);
                    // Every category is reset before the look's parts are written, so parts the
                    // look does not name end up cleared rather than kept from earlier.
                    for (String category : MakeUpManager.CATEGORIES) {
                        config.resetItem(category);
                    }
                    // Each part name in the look becomes a path inside the package directory. For
                    // example, a package dir "/a/look1" and Blush "b.png" give "/a/look1/b.png".
                    // The JSON key EyeShadow is stored under Eyeshadow, and Cons sets eyecolorId.
                    String blush = jsonMapWrapper.getString("Blush");
                    if (!TextUtils.isEmpty(blush)) {
                        config.selectedItems.put("Blush", packageDir + File.separator + blush);
                    }
                    String shadow = jsonMapWrapper.getString("EyeShadow");
                    if (!TextUtils.isEmpty(shadow)) {
                        config.selectedItems.put("Eyeshadow", packageDir + File.separator + shadow);
                    }
                    String contour = jsonMapWrapper.getString("Contour");
                    if (!TextUtils.isEmpty(contour)) {
                        config.selectedItems.put("Contour", packageDir + File.separator + contour);
                    }
                    String eyebrows = jsonMapWrapper.getString("Eyebrows");
                    if (!TextUtils.isEmpty(eyebrows)) {
                        config.selectedItems.put("Eyebrows", packageDir + File.separator + eyebrows);
                    }
                    String eyelashes = jsonMapWrapper.getString("Eyelashes");
                    if (!TextUtils.isEmpty(eyelashes)) {
                        config.selectedItems.put("Eyelashes", packageDir + File.separator + eyelashes);
                    }
                    String eyeliner = jsonMapWrapper.getString("Eyeliner");
                    if (!TextUtils.isEmpty(eyeliner)) {
                        config.selectedItems.put("Eyeliner", packageDir + File.separator + eyeliner);
                    }
                    String eyecolor = jsonMapWrapper.getString("Cons");
                    if (!TextUtils.isEmpty(eyecolor)) {
                        config.eyecolorId = packageDir + File.separator + eyecolor;
                    }
                    // Lipsticker names an archive that is unpacked into a "lipstick" subfolder,
                    // which is reused if it already exists. LipType becomes the shade with a
                    // leading underscore, and "matte" maps to "_stain"; for example "glossy" gives
                    // "_glossy".
                    String lipstick = jsonMapWrapper.getString("Lipsticker");
                    String lipstickTexture = jsonMapWrapper.getString("LipType");
                    if (!TextUtils.isEmpty(lipstick)) {
                        String targetLipstickDir = packageDir + File.separator + "lipstick";
                        if (new File(targetLipstickDir).exists()) {
                            config.lipstickId = targetLipstickDir;
                            if (!TextUtils.isEmpty(lipstickTexture)) {
                                config.lipstickShade = "_" + (TextUtils.equals(lipstickTexture, "matte") ? "stain" : lipstickTexture);
                            }
                        } else {
                            // A ZipException deletes the partly written folder, so the existence
                            // check below fails and lipstickId stays at its reset value.
                            try {
                                File lipstickZip = new File(packageDir + File.separator + lipstick);
                                ZipUtils.unzipTo(lipstickZip, new File(targetLipstickDir));
                            } catch (ZipException e) {
                                e.printStackTrace();
                                FileUtils3.deleteDir(new File(targetLipstickDir));
                            }
                            if (new File(targetLipstickDir).exists()) {
                                config.lipstickId = targetLipstickDir;
                                if (!TextUtils.isEmpty(lipstickTexture)) {
                                    config.lipstickShade = "_" + (TextUtils.equals(lipstickTexture, "matte") ? "stain" : lipstickTexture);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FileUtils3.deletePath(packageDir);
                }
                break;
            }
        }
        // Rebuilds the filter from the whole config after any change. The side menu animates in
        // only when the item's category differs from the current one.
        this.glView.setFilter(this.config.buildFilters());
        this.showMenu(item.getId(), item.subtitle, !item.getId().equals(this.currentCategory));
        this.seekBar.setVisibility(View.VISIBLE);
        String category = item.getId();
        this.currentCategory = category;
        // Choosing a look drops all side menu states and every intensity except the Looks one,
        // since the look has reset the single parts.
        if ("MakeUp_Looks".equals(category)) {
            this.selectionStates.clear();
            Iterator<Map.Entry<String, MakeupIntensity>> iterator = this.intensities.entrySet().iterator();
            while (iterator.hasNext()) {
                if (!"MakeUp_Looks".equals(iterator.next().getKey())) {
                    iterator.remove();
                }
            }
        } else if (("Eyelashes".equals(category) || "Eyeliner".equals(category) || "Eyebrows".equals(category) || "Lipstick".equals(category)) && !this.selectionStates.containsKey(item.getId())) {
            if ("Lipstick".equals(category)) {
                this.selectionStates.put(item.getId(), new MakeupSelectionState(2, item.getId(), item.subtitle));
                this.config.lipstickShade = "_stain";
            } else {
                this.selectionStates.put(item.getId(), new MakeupSelectionState(1, item.getId(), item.subtitle));
            }
        }
        this.seekBar.setVisibility(View.VISIBLE);
        // New categories start at 80, Blush and Contour at 60, Eyecolor and Eyeliner at 70. For
        // example, Blush gives 0.6f * 100 = 60, which is stored and pushed to the seek bar.
        if (!this.intensities.containsKey(category)) {
            float value = 0.8f;
            switch (category) {
                case "Blush":
                case "Contour":
                    value = 0.6f;
                    break;
                case "Eyecolor":
                case "Eyeliner":
                    value = 0.7f;
                    break;
            }
            int intensity = (int) (value * 100.0f);
            final MakeupIntensity makeupIntensity = new MakeupIntensity(category, intensity, item.getMakeupName());
            if ("MakeUp_Looks".equals(category)) {
                makeupIntensity.looksGroup = item.title;
            }
            this.intensities.put(category, makeupIntensity);
            this.seekBar.setProgress(intensity);
        } else {
            // A category already in the map keeps its slider value; only the display name, and for
            // Looks the group title, are updated.
            MakeupIntensity makeupIntensity = this.intensities.get(category);
            if (makeupIntensity != null) {
                this.seekBar.setProgress(makeupIntensity.value);
                makeupIntensity.displayName = item.getMakeupName();
                if ("MakeUp_Looks".equals(category)) {
                    makeupIntensity.looksGroup = item.title;
                }
            }
        }
        // Analytics for the choice: the item's id mapped to its name, the group, and for Looks the
        // title or "none".
        HashMap<String, String> args = new HashMap<>();
        args.put(item.getId(), item.getMakeupName());
        args.put("makeupGroup", item.getId());
        if ("MakeUp_Looks".equals(category)) {
            args.put("looksGroup", item.title == null ? "none" : item.title);
        }
        EventLogger.logEvent("edit_makeup_clicked", args);
    }

    @Override
    public final void onSelected(final String name) {
        this.config.resetItem(name);
        this.glView.setFilter(this.config.buildFilters());
        this.hideMenuScroll();
        if ("Eyelashes".equals(name) || "Eyeliner".equals(name) || "Eyebrows".equals(name) || "Lipstick".equals(name)) {
            this.selectionStates.remove(name);
        }
        this.seekBar.setVisibility(View.INVISIBLE);
        if ("MakeUp_Looks".equals(name)) {
            this.intensities.clear();
            this.selectionStates.clear();
        } else {
            this.intensities.remove(name);
            this.selectionStates.remove(name);
        }
    }

    @Override
    public final void onItemSelected(final int index, final MenuScrollLayout.MenuItem2 item) {
        final String key;
        if (!"_matte".equals(item.imageKey) && !"_stain".equals(item.imageKey) && !"_glossy".equals(item.imageKey) && !"_shimmer".equals(item.imageKey)) {
            MakeUpConfig config = this.config;
            String color = item.color;
            String part = item.imageKey;
            switch (part) {
                case "Eyebrows": {
                    config.eyebrowsColor = color;
                    break;
                }
                case "Eyelashes": {
                    config.eyelashesColor = color;
                    break;
                }
                case "Eyeliner": {
                    config.eyelinerColor = color;
                    break;
                }
                default: {
                    break;
                }
            }
            key = item.imageKey;
        } else {
            this.config.lipstickShade = item.imageKey;
            key = "Lipstick";
        }
        this.glView.setFilter(this.config.buildFilters());
        // The index is saved only if this part already has state under the same name; onSelected
        // creates that state when the part is first chosen.
        MakeupSelectionState selectionState = this.selectionStates.get(key);
        if (selectionState != null && key.equals(selectionState.name)) {
            selectionState.selectedIndex = index;
        }
    }

    /**
     * Shows the side menu for the four parts that have one and hides it for any other name or an
     * empty list. The selected position is the stored index if present, otherwise 2 for Lipstick
     * and 1 for the rest. The scroll target is the stored index if present, otherwise 1.
     */
    private void showMenu(final String name, final String subtitle, final boolean animate) {
        if (!"Eyelashes".equals(name) && !"Eyeliner".equals(name) && !"Eyebrows".equals(name) && !"Lipstick".equals(name)) {
            this.hideMenuScroll();
            return;
        }
        List<MenuScrollLayout.MenuItem2> items = buildMenuItems(name, subtitle);
        if (items != null && !items.isEmpty()) {
            if (this.menuScroll == null) {
                this.createMenuScroll();
            }
            int pos = 1;
            if (this.selectionStates.containsKey(name)) {
                MakeupSelectionState selectionState = this.selectionStates.get(name);
                if (selectionState != null && selectionState.name.equals(name)) {
                    this.menuScroll.setSelectPosition(selectionState.selectedIndex);
                    pos = selectionState.selectedIndex;
                } else {
                    this.menuScroll.setSelectPosition(1);
                }
            } else if ("Lipstick".equals(name)) {
                this.menuScroll.setSelectPosition(2);
            } else {
                this.menuScroll.setSelectPosition(1);
            }
            this.menuScroll.setMenuItems(items);
            this.menuScroll.scrollToMenuPosition(pos);
            if (animate) {
                this.showMenuScroll();
            } else {
                this.menuScroll.setVisibility(View.VISIBLE);
            }
        } else {
            this.hideMenuScroll();
        }
    }

    private void hideMenuScroll() {
        if (this.menuScroll != null) {
            this.menuScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the side menu once, 61dp by 366dp, aligned to the parent's end with a 7dp end
     * margin. The top margin centres it vertically in the space left after R.dimen.iw and 15dp.
     * For example, screen 1920px, dimen 300px and density 3 give (1920 - 300 - 1098 - 45) / 2 =
     * 238.
     */
    private void createMenuScroll() {
        if (this.menuScroll == null) {
            this.menuScroll = new MenuScrollLayout(this.activity, DensityUtils.dpToPx(41.0f), DensityUtils.dpToPx(20.0f));
            RelativeLayout parent = this.activity.findViewById(R.id.a36);
            int width = DensityUtils.dpToPx(61.0f);
            int height = DensityUtils.dpToPx(366.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(0, Math.abs((int) ((DensityUtils.screenHeight - activity.getResources().getDimension(R.dimen.iw) - height - DensityUtils.dpToPx(15.0f)) / 2)), DensityUtils.dpToPx(7.0f), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            this.menuScroll.setLayoutParams(params);
            this.menuScroll.setPadding(DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f), 0);
            parent.addView(this.menuScroll);
            this.menuScroll.setOnScrollMenuItemSelectListener(this);
        }
    }

    /**
     * Eyelashes, Eyeliner and Eyebrows get one item per colour from MakeUpManager, or an empty
     * list if it returns null. Lipstick gets four texture items in SUFFIXES order, each with the
     * subtitle colour or a fixed fallback string. Every other name returns null.
     */
    private static List<MenuScrollLayout.MenuItem2> buildMenuItems(final String name, final String defaultColor) {
        List<String> items;
        ArrayList<MenuScrollLayout.MenuItem2> result = new ArrayList<>();
        switch (name) {
            case "Eyelashes":
            case "Eyeliner":
            case "Eyebrows":
                items = MakeUpManager.getInstance().getColors(name);
                if (items != null) {
                    for (String color : items) {
                        result.add(new MenuScrollLayout.MenuItem2(color, name));
                    }
                }
                break;
            case "Lipstick":
                String color;
                if (defaultColor != null) {
                    color = defaultColor;
                } else {
                    color = "#ffff0000";
                }
                result.add(new MenuScrollLayout.MenuItem2(color, 0, "_matte"));
                result.add(new MenuScrollLayout.MenuItem2(color, R.drawable.rp, "_stain"));
                result.add(new MenuScrollLayout.MenuItem2(color, R.drawable.rn, "_glossy"));
                result.add(new MenuScrollLayout.MenuItem2(color, R.drawable.ro, "_shimmer"));
                break;
            default:
                return null;
        }
        return result;
    }

    @Override
    public final void onProgressChanged(final int progress, final float value) {
        this.config.setIntensity(value / 100.0f, this.currentCategory);
        this.glView.setFilter(this.config.buildFilters());
        MakeupIntensity intensity = this.intensities.get(this.currentCategory);
        if (intensity != null) {
            intensity.value = progress;
        }
    }

    /**
     * 300ms fade-in for the side menu; it does nothing if the menu has not been created.
     */
    private void showMenuScroll() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300L);
        if (this.menuScroll != null) {
            this.menuScroll.startAnimation(animation);
            this.menuScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Save handler, which only acts while the page is active. It sends up to four analytics
     * events, saves the GL view's result bitmap through the editor and rebuilds the page the same
     * way closePanel does, but without the slide-out animation.
     */
    private void reportApplied(final View v) {
        String color;
        String valueKey;
        String valueRange;
        int intensity;
        int menuIndex;
        String colorKey;
        if (this.active) {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> extraParams = new HashMap<>();
            HashMap<String, String> valueParams = new HashMap<>();
            for (final MakeupIntensity intensity2 : this.intensities.values()) {
                // When more than eight categories hold values, the Looks entry is left out of all
                // three maps.
                if (this.intensities.size() > 8 && "MakeUp_Looks".equals(intensity2.name)) {
                    continue;
                }
                params.put(intensity2.name, intensity2.displayName);
                valueKey = intensity2.name + "Value";
                // The bucket is taken from the stored progress: 65 reports "61-70", -15 reports
                // "(-11)-(-20)", and anything beyond plus or minus 100 reports "0".
                intensity = intensity2.value;
                // Report the intensity as a bucket of ten
                if (intensity == 0) {
                    valueRange = "0";
                } else if (intensity > 0 && intensity <= 10) {
                    valueRange = "1-10";
                } else if (intensity > 10 && intensity <= 20) {
                    valueRange = "11-20";
                } else if (intensity > 20 && intensity <= 30) {
                    valueRange = "21-30";
                } else if (intensity > 30 && intensity <= 40) {
                    valueRange = "31-40";
                } else if (intensity > 40 && intensity <= 50) {
                    valueRange = "41-50";
                } else if (intensity > 50 && intensity <= 60) {
                    valueRange = "51-60";
                } else if (intensity > 60 && intensity <= 70) {
                    valueRange = "61-70";
                } else if (intensity > 70 && intensity <= 80) {
                    valueRange = "71-80";
                } else if (intensity > 80 && intensity <= 90) {
                    valueRange = "81-90";
                } else if (intensity > 90 && intensity <= 100) {
                    valueRange = "91-100";
                } else if (intensity < 0 && intensity >= -10) {
                    valueRange = "(-1)-(-10)";
                } else if (intensity < -10 && intensity >= -20) {
                    valueRange = "(-11)-(-20)";
                } else if (intensity < -20 && intensity >= -30) {
                    valueRange = "(-21)-(-30)";
                } else if (intensity < -30 && intensity >= -40) {
                    valueRange = "(-31)-(-40)";
                } else if (intensity < -40 && intensity >= -50) {
                    valueRange = "(-41)-(-50)";
                } else if (intensity < -50 && intensity >= -60) {
                    valueRange = "(-51)-(-60)";
                } else if (intensity < -60 && intensity >= -70) {
                    valueRange = "(-61)-(-70)";
                } else if (intensity < -70 && intensity >= -80) {
                    valueRange = "(-71)-(-80)";
                } else if (intensity < -80 && intensity >= -90) {
                    valueRange = "(-81)-(-90)";
                } else if (intensity < -90 && intensity >= -100) {
                    valueRange = "(-91)-(-100)";
                } else {
                    valueRange = "0";
                }
                valueParams.put(valueKey, valueRange);
                if ("MakeUp_Looks".equals(intensity2.name)) {
                    // A Looks entry with no group title reports "Hot".
                    extraParams.put("looksGroup", intensity2.looksGroup == null ? "Hot" : intensity2.looksGroup);
                }
                // Only the four side menu parts go on to report a texture or colour.
                if (!"Eyelashes".equals(intensity2.name) && !"Eyeliner".equals(intensity2.name) && !"Eyebrows".equals(intensity2.name) && !"Lipstick".equals(intensity2.name)) {
                    continue;
                }
                menuIndex = 0;
                if (this.selectionStates.containsKey(intensity2.name)) {
                    MakeupSelectionState selectionState = this.selectionStates.get(intensity2.name);
                    if (selectionState != null) {
                        // The stored index is one past the position in the list from
                        // buildMenuItems, so Lipstick's default index 2 gives menuIndex = 1 and reports
                        // SUFFIXES[1], "_stain".
                        menuIndex = selectionState.selectedIndex - 1;
                    }
                }
                if ("Lipstick".equals(intensity2.name)) {
                    // Without saved state, menuIndex stays 0 and the report is the first suffix.
                    extraParams.put("lipstickTexture", MakeupPanel.SUFFIXES[menuIndex]);
                } else {
                    colorKey = intensity2.name + "Color";
                    color = "default";
                    // The colour comes from the same position in a fresh colour list. If the index
                    // is past the end of the list, or the list is null, "default" is reported.
                    List<MenuScrollLayout.MenuItem2> items = buildMenuItems(intensity2.name, null);
                    if (items != null && menuIndex < items.size()) {
                        color = items.get(menuIndex).color;
                    }
                    extraParams.put(colorKey, color);
                }
            }
            if (!params.isEmpty()) {
                EventLogger.logEvent("edit_makeup_applied", params);
            }
            if (!extraParams.isEmpty()) {
                EventLogger.logEvent("edit_makeup_applied_param", extraParams);
            }
            if (!valueParams.isEmpty()) {
                EventLogger.logEvent("edit_makeup_applied_value", valueParams);
            }
            if (!this.intensities.isEmpty()) {
                // The generic feature event fires whenever at least one category holds a value,
                // even if the Looks entry was skipped above.
                EventLogger.logEvent("edit_feature_applied", "feature", this.menuKey);
            }
            // The bitmap is saved before onExit removes the filter from the GL view, so the saved
            // image still includes the makeup.
            this.getEditor().saveBitmap(this.glView.getResultBitmap(), false);
            this.onExit(33);
            this.setupViews(33);
        }
    }

    @Override
    public final void onTrackingStarted(final int progress, final float value) {
    }

    @Override
    public final void onTrackingStopped(final int progress, final float value) {
    }
}
