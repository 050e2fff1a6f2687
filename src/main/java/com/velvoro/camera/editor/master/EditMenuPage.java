/*
 * Shows a horizontal list of edit tools for one menu tab and opens a tool's page when its item is
 * tapped. The item lists for each tab are built once in the static initializer; setupViews picks
 * one by menuKey, or reuses the RecyclerView that onSaveState put in stateStore under
 * "recycler_view" plus menuKey. A tap clears the item's new mark, then asks pageFactory for a page
 * by the item's key and hands it to the editor. Undo, redo and the filter toggles move the editor
 * to its current or previous page.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.EditMenuBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditMenuPage extends BasePage implements EditMenuAdapter.OnMenuClickListener {
  /**
   * Each list is wrapped with Collections.unmodifiableList, so adding to it throws; items change
   * only in the static initializer.
   */
  private static final List<MakeUpCategory> screenCaptureMenuItems;
  private static final List<MakeUpCategory> makeupMenuItems;
  public static final List<MakeUpCategory> adjustMenuItems;
  public static final List<MakeUpCategory> beautyMenuItems;
  public static final List<MakeUpCategory> bodyMenuItems;

  private RecyclerView recyclerView;

  public EditMenuPage(Activity activity, Bundle arguments) {
    super(activity, arguments);
  }

  @Override public void setupViews(int index) {
    super.setupViews(index);
    editor.setSubtitleKey(menuKey);

    // A view stored by an earlier onSaveState for the same menuKey is reused with its adapter
    // instead of being inflated again.
    recyclerView = (RecyclerView) stateStore.get("recycler_view" + menuKey);
    if (recyclerView == null) {
      recyclerView = (RecyclerView) View.inflate(context, R.layout.k2, null);

      List<MakeUpCategory> menuItems;
      // menuKey selects the list. Any other key throws, so a new menu key needs its own case
      // here.
      switch (menuKey) {
        case "MENU_ADJUST":
          menuItems = adjustMenuItems;
          break;
        case "MENU_MAKEUP":
          menuItems = makeupMenuItems;
          break;
        case "MENU_BEAUTY":
          menuItems = beautyMenuItems;
          break;
        case "MENU_BODY":
          menuItems = bodyMenuItems;
          break;
        case "MENU_SCREEN_CAPTURE":
          menuItems = screenCaptureMenuItems;
          break;
        default:
          throw new RuntimeException("Invalid name for IndexController:" + menuKey);
      }
      // Caps how many items the adapter is told fit across: 7.5 in landscape, 5.5 in portrait.
      float itemCount =
          context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
              ? 7.5f
              : 5.5f;
      // The smaller of list size and cap wins, e.g. the six body items give 5.5 in portrait but 6
      // in landscape.
      itemCount = menuItems.size() < itemCount ? menuItems.size() : itemCount;
      EditMenuAdapter adapter = new EditMenuAdapter(itemCount, false);
      adapter.setMenuItems(menuItems);
      adapter.setOnMenuClickListener(this);
      recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
      recyclerView.setAdapter(adapter);
    }

    // A reused view may still sit in an earlier options layout, and addView throws for a view that
    // already has a parent, so it is detached first.
    if (recyclerView.getParent() != null) {
      ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
    }
    optionsLayout.addView(recyclerView);
  }

  @Override public final void onSaveState(int index) {
    super.onSaveState(index);
    // Stored per menuKey so the next setupViews for this tab finds it.
    stateStore.put("recycler_view" + menuKey, recyclerView);
  }

  @Override
  public void onMenuClick(View view, MakeUpCategory category) {
    // The new mark is cleared and recorded only while the manager still reports it, so later taps
    // skip this step.
    if (MenuNewMarkManager.getInstance().hasNewMark(category.key)) {
      if (view instanceof EditMenuBaseView) {
        ((EditMenuBaseView) view).hideNewMark();
      }
      MenuNewMarkManager.getInstance().markMenuVisited(category.key);
    }

    // No arguments are passed; the page is built from the item's key alone.
    BasePage page = pageFactory.createPage(category.key, null);
    editor.setPage(page);
  }

  @Override public final void disableFilter() {
    // Disabling the filter shows the editor's previous page; enableFilter goes back to the current
    // one.
    editor.setPage(getEditor().getPrevPage());
  }

  @Override public final void enableFilter() {
    editor.setPage(getEditor().getPage());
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

  /** A tab's menu shows the host's undo, redo and compare buttons. */
  @Override protected final boolean isMenuHidden() {
    return false;
  }

  static {
    // These lists read WatermarkManager and FlagHolder once, when the class loads; later changes
    // to either do not alter them.
    List<MakeUpCategory> adjustList = new ArrayList<>();
    adjustList.add(new MakeUpCategory("MENU_CROP", R.drawable.ic_crop, R.string.a9g));
    adjustList.add(new MakeUpCategory("MENU_ROTATE", R.drawable.ic_rotate,
        R.string.a9j));
    adjustList.add(new MakeUpCategory("MENU_ENHANCE", R.drawable.ic_enhance,
        R.string.a9h));
    adjustList.add(new MakeUpCategory("MENU_BLUR", R.drawable.ic_blur, R.string.a9d));
    adjustList.add(new MakeUpCategory("MENU_DOODLE", R.drawable.ic_vector_doodle_black, R.string.rl));
    if (WatermarkManager.isWatermarkEnabled()) {
      adjustList.add(new MakeUpCategory("MENU_WATER_MARK", R.drawable.ic_watermark,
          R.string.a9o));
    }
    adjustMenuItems = Collections.unmodifiableList(adjustList);

    List<MakeUpCategory> beautyList = new ArrayList<>();
    beautyList.add(new MakeUpCategory("MENU_SMOOTH", R.drawable.ic_smooth,
        R.string.a_4));
    beautyList.add(new MakeUpCategory("MENU_WHITE", R.drawable.ic_white, R.string.a_7));
    if (FlagHolder.getInstance().enabled) {
      beautyList.add(new MakeUpCategory("MENU_FACE_LIFT", R.drawable.ic_facelift,
          R.string.a9w));
      beautyList.add(new MakeUpCategory("MENU_ENLARGE", R.drawable.ic_enlarge,
          R.string.a9s));
    }
    beautyList.add(new MakeUpCategory("MENU_FRECKLE_REMOVING", R.drawable.ic_acne,
        R.string.a9p));
    // Hair color and lipstick are inserted at 0 and 1 after the others, so the list starts hair
    // color, lipstick, smooth, white, with face lift and enlarge next only when the flag is on.
    beautyList.add(0, new MakeUpCategory("MENU_HAIR_COLOR", R.drawable.ic_haircolor,
        R.string.a9y));
    beautyList.add(1, new MakeUpCategory("MENU_LIPSTICK", R.drawable.ic_lipstick,
        R.string.a9z));
    beautyList.add(new MakeUpCategory("MENU_EYE_SHADOW", R.drawable.ic_eyeshadow,
        R.string.a9u));
    beautyList.add(new MakeUpCategory("MENU_EYE_LASH", R.drawable.ic_eye_lash,
        R.string.a9t));
    beautyList.add(new MakeUpCategory("MENU_CONTACTS", R.drawable.ic_contacts,
        R.string.a9r));
    beautyMenuItems = Collections.unmodifiableList(beautyList);

    List<MakeUpCategory> bodyList = new ArrayList<>();
    bodyList.add(new MakeUpCategory("MENU_SLIM", R.drawable.ic_slim, R.string.a_3));
    bodyList.add(new MakeUpCategory("MENU_SWELL", R.drawable.ic_swell, R.string.a_5));
    bodyList.add(new MakeUpCategory("MENU_TALLER", R.drawable.ic_taller, R.string.a_6));
    bodyList.add(new MakeUpCategory("MENU_MALE_ABS", R.drawable.ic_male_abs, R.string.a_0));
    bodyList.add(new MakeUpCategory("MENU_FEMALE_ABS", R.drawable.ic_female_abs, R.string.a9x));
    bodyList.add(new MakeUpCategory("MENU_PECS", R.drawable.ic_pecs, R.string.a_1));
    bodyMenuItems = Collections.unmodifiableList(bodyList);

    List<MakeUpCategory> screenCaptureList = new ArrayList<>();
    screenCaptureList.add(new MakeUpCategory("MENU_DOODLE", R.drawable.ic_vector_doodle_black, R.string.rl));
    screenCaptureList.add(new MakeUpCategory("MENU_CROP", R.drawable.ic_crop, R.string.a9g));
    // Tapping this item passes "MENU_ADJUST" to pageFactory, the same key setupViews uses to pick
    // the adjust list.
    screenCaptureList.add(new MakeUpCategory("MENU_ADJUST", R.drawable.ic_vector_three_horizontal_dots_black, R.string.rn));
    screenCaptureMenuItems = Collections.unmodifiableList(screenCaptureList);

    List<MakeUpCategory> makeupList = new ArrayList<>();
    makeupList.add(new MakeUpCategory("MENU_MAKEUP_LOOKS", R.drawable.ic_look_normal, R.string.a2a));
    makeupMenuItems = Collections.unmodifiableList(makeupList);
  }
}
