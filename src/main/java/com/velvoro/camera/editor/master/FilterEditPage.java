/*
 * Lets the user preview a filter on the GL view, tune its intensity with a seek bar, and then
 * apply or cancel it. A filter fragment placed in optionsLayout reports choices to
 * onFilterSelected; applyFilter builds the effect, restores the intensity saved for that filter
 * name, sets the seek bar and shows the base class's menu bar. The intensities survive across
 * setupViews calls through stateStore. onApply commits the filter to the editor; onApply and
 * onCancel both clear the preview, the fragment's selection and the seek bar. When the flag is on
 * and the effect is adjustable, a loading view covers the image until a face result arrives or 10
 * seconds pass.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.keyboard.colorcam.filter.BaseFilterFragment;
import com.keyboard.colorcam.widget.CustomSeekBar;

import java.util.HashMap;
import java.util.Map;

public final class FilterEditPage extends BaseEditFeaturePage implements FilterAdapter.FilterSelectListener {

  /**
   * Intensity per filter name, stored as a fraction of the seek bar's max.
   */
  Map<String, Float> filterValues;
  FilterInfo filterInfo;
  private Processor filterEffect;
  CustomSeekBar seekBar;
  private LoadingDotsView adjustView;
  private Handler handler = new Handler();

  public FilterEditPage(Activity context, Bundle arguments) {
    super(context, arguments);
  }

  @Override public final void setupViews(int index) {
    super.setupViews(index);

    editor.setTitleKey(menuKey);
    editor.setSubtitleKey(menuKey);

    // Reuses the map saved by an earlier onSaveState, so intensities set before are kept.
    Map<String, Float> values = (Map<String, Float>) stateStore.get("filter_state_key");
    filterValues = values != null ? values : new HashMap<>();
    View seekBarView = View.inflate(context, R.layout.eg, null);
    seekBar = seekBarView.findViewById(R.id.a4c);
    seekBar.setOnProgressChangedListener(new CustomSeekBar.OnProgressChangedListener() {
      @Override public void onProgressChanged(int progress, float value) {
        // With a max of 100, a value of 75 gives an intensity of 0.75; the GL view redraws on each
        // change.
        applyIntensity(value / seekBar.getMax());
        glView.requestRender();
      }

      @Override public void onTrackingStopped(int progress, float value) {
        if (active) {
          // Saved only when a drag ends and only while the page is active.
          filterValues.put(filterInfo.name, value / seekBar.getMax());
        }
      }

      @Override public void onTrackingStarted(int progress, float value) {
      }
    });
    overlayLayout.addView(seekBarView);

    // This local shadows the field; applyFilter sets this.filterInfo, which the next statement
    // reads to preselect the filter in the fragment.
    FilterInfo filterInfo = arguments.getParcelable("apply_store_item");
    if (filterInfo != null) {
      applyFilter(filterInfo);
    }

    BaseFilterFragment filterFragment =
        BaseFilterFragment.newInstance(this.filterInfo != null ? this.filterInfo.name : null);
    filterFragment.setOnFilterSelectListener(this);
    ((EditPhotoActivity) context).getSupportFragmentManager()
        .beginTransaction()
        .replace(optionsLayout.getId(), filterFragment, "fragment_filter")
        .commit();

    // Registers the face callback only when none exists yet, so repeated setupViews calls keep the
    // first one.
    if (FlagHolder.getInstance().enabled && getEditor().faceCallback == null) {
      getEditor().setFaceCallback(res -> onAdjustDone(res));
    }
  }

  private void onAdjustDone(DetectorBase.DetectResult info) {
    // The detection result itself is not used; it only ends the loading view.
    if (!active || adjustView == null) {
      return;
    }

    adjustView.setVisibility(View.INVISIBLE);
  }

  @Override public final void onSaveState(int index) {
    super.onSaveState(index);
    // An empty map is not stored, so a map saved earlier stays in stateStore.
    if (!filterValues.isEmpty()) {
      stateStore.put("filter_state_key", filterValues);
    }
  }

  @Override public final void onRestoreState(Bundle bundle) {
    super.onRestoreState(bundle);

    FilterInfo filter = arguments.getParcelable("apply_store_item");
    if (filter != null) {
      applyFilter(filter);

      // The fragment may not be active yet, so the selection is mirrored only when it is found
      // by tag.
      if (confirmExit() != null) {
        confirmExit().setSelectedFilter(filter);
      }
    }
  }

  // User selects to keep the effect
  @Override protected final void onApply() {
    // Commits the GL view's current filter, intensity included, before the preview is cleared
    // below.
    getEditor().applyFilter(glView.getFilter(), false);
    EventLogger.logEvent("edit_filter_saved", "filter_name", filterInfo.name);
    editor.setPage(getEditor().getPage());

    if (confirmExit() != null) {
      confirmExit().setSelectedFilter((FilterInfo) null);
    }

    glView.setFilter(null);
    filterInfo = null;
    filterEffect = null;
    hideFilterPanel();
    hideMenuBar();
  }

  @Override protected final void onCancel() {
    if (confirmExit() != null) {
      confirmExit().setSelectedFilter((FilterInfo) null);
    }

    glView.setFilter(null);
    filterInfo = null;
    filterEffect = null;
    hideFilterPanel();
    hideMenuBar();
  }

  /**
   * Looks up the fragment committed in setupViews by its tag and may return null, which is why
   * every caller checks.
   */
  private BaseFilterFragment confirmExit() {
    return (BaseFilterFragment) ((EditPhotoActivity) context).getSupportFragmentManager()
        .findFragmentByTag("fragment_filter");
  }

  @Override public final void onFilterSelected(FilterInfo filterInfo, boolean showStoreDetail) {
    // Opens the filter tab of the store and leaves the current preview unchanged.
    if (showStoreDetail) {
      Intent intent = new Intent(context, StorePageActivity.class);
      intent.putExtra("intent_key_default_tab", "tab_filter");
      intent.putExtra("show_default_tab_only", true);
      intent.putExtra("entry_from", 1);
      context.startActivity(intent);
      return;
    }

    applyFilter(filterInfo);

    // Don't show filter adjust view for origin filter
    if (TextUtils.equals(filterInfo.category, "origin")) {
      hideFilterPanel();
    } else {
      seekBar.clearAnimation();
      // Fades in only when not yet visible; visibility is set at the start of the 200 ms fade.
      if (seekBar.getVisibility() != View.VISIBLE) {
        AlphaAnimation appearAnim = new AlphaAnimation(0.0f, 1.0f);
        appearAnim.setDuration(200);
        appearAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
            seekBar.setVisibility(View.VISIBLE);
          }

          @Override public void onAnimationEnd(Animation animation) {
          }

          @Override public void onAnimationRepeat(Animation animation) {
          }
        });
        seekBar.startAnimation(appearAnim);
      }
      EventLogger.logEvent("edit_filter_adjust_show");
    }
  }

  private void applyFilter(FilterInfo filterInfo) {
    this.filterInfo = filterInfo;

    filterEffect = EffectFactory.create(filterInfo);
    Float value = filterValues.get(filterInfo.name);
    // A filter with no saved intensity starts at full strength, 1.0.
    if (value == null) {
      value = 1.0f;
    }

    applyIntensity(value);

    // The loading view is shown only for an adjustable effect, with no face callback yet and the
    // flag on.
    if (filterEffect instanceof IntensityFilter
        && ((IntensityFilter) filterEffect).isAdjustable()
        && getEditor().faceCallback == null
        && FlagHolder.getInstance().enabled) {
      if (adjustView == null) {
        adjustView = new LoadingDotsView(context);
        adjustView.setLayoutParams(
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayLayout.addView(adjustView);
      }

      adjustView.setVisibility(View.VISIBLE);
      // After 10 seconds the view is hidden, but hideAdjustView returns early once a face callback
      // exists, leaving that case to onAdjustDone.
      handler.postDelayed(() -> hideAdjustView(), 10000);
    }
    // A fraction of 0.6 puts the seek bar at 60.
    seekBar.setProgress(value * 100, 0);
    glView.setFilter(filterEffect);
    // showMenuBar does nothing when the bar is already up.
    showMenuBar();
  }

  private void hideAdjustView() {
    if (getEditor().faceCallback != null) {
      return;
    }

    if (adjustView == null) {
      return;
    }
    adjustView.setVisibility(View.GONE);
  }

  final void applyIntensity(float value) {
    // An effect of either type gets the same intensity; with no effect this does nothing.
    if (filterEffect != null) {
      if (filterEffect instanceof EffectFilter) {
        ((EffectFilter) filterEffect).setIntensity(value);
      }

      if (filterEffect instanceof IntensityFilter) {
        ((IntensityFilter) filterEffect).setIntensity(value);
      }
    }
  }

  @Override protected final int getTitleResId() {
    return R.string.rm;
  }

  private void hideFilterPanel() {
    seekBar.clearAnimation();
    // An already hidden seek bar gets no animation; otherwise it fades for 200 ms and becomes
    // INVISIBLE at the end.
    if (seekBar.getVisibility() == View.INVISIBLE) {
      return;
    }

    AlphaAnimation disappearAnim = new AlphaAnimation(1.0f, 0.0f);
    disappearAnim.setDuration(200);
    disappearAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        seekBar.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    seekBar.startAnimation(disappearAnim);
  }

  @Override public final void disableFilter() {
    // While an edit is pending, compare only turns the preview filter off; otherwise the editor
    // moves to its previous page.
    if (menuShown) {
      glView.setFilterDisabled(true);
    } else {
      editor.setPage(getEditor().getPrevPage());
    }
  }

  @Override public final void enableFilter() {
    if (menuShown) {
      glView.setFilterDisabled(false);
    } else {
      editor.setPage(getEditor().getPage());
    }
  }

  @Override public final void updateUndoState() {
    if (getEditor().hasUndo()) {
      editor.setPage(getEditor().getPage());
    }
  }

  @Override public final void updateRedoState() {
    if (getEditor().hasRedo()) {
      editor.setPage(getEditor().getPage());
    }
  }

  @Override public final void onHistoryChanged() {
    editor.setTitleKey(getEditor().getTitleKey());
    editor.setSubtitleKey(getEditor().getSubtitleKey());
  }

  @Override protected final boolean isMenuHidden() {
    return !menuShown;
  }
}
