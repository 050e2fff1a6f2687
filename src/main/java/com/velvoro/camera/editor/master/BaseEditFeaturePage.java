/*
 * Base class for an edit page that shows an apply and back bar while an edit is pending.
 * showMenuBar and hideMenuBar flip menuShown, switch the host toolbar and show or hide a bar that
 * is built once and reused. The hardware back key and the bar's back button both go through
 * confirmExit, which may ask first and then calls onCancel. While the bar is up, undo and redo do
 * not switch pages, and isMenuHidden follows menuShown so the host's buttons show only with the
 * bar.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
public abstract class BaseEditFeaturePage extends BasePage {
  /**
   * Package-private so subclasses can read it; it makes repeated show or hide calls do nothing.
   */
  boolean menuShown;
  private RelativeLayout menuBar;

  public BaseEditFeaturePage(Activity activity, Bundle arguments) {
    super(activity, arguments);
  }

  @Override public void setupViews(int index) {
    super.setupViews(index);

    editor.setTitleKey(menuKey);
    editor.setSubtitleKey(menuKey);
  }

  /**
   * Consumes the back key only while the bar is up; returning false lets the host handle it.
   */
  @Override public final boolean onBackPressed() {
    if (menuShown) {
      confirmExit();
      return true;
    }
    return false;
  }

  @Override public void updateUndoState() {
    // Switches to the editor's current page only when no edit is pending and there is something to
    // undo.
    if (!menuShown && getEditor().hasUndo()) {
      editor.setPage(getEditor().getPage());
    }
  }

  @Override public void updateRedoState() {
    if (!menuShown && getEditor().hasRedo()) {
      editor.setPage(getEditor().getPage());
    }
  }

  @Override public void onHistoryChanged() {
    editor.setTitleKey(getEditor().getTitleKey());
    editor.setSubtitleKey(getEditor().getSubtitleKey());
  }

  @Override protected boolean isMenuHidden() {
    return !menuShown;
  }

  protected final void showMenuBar() {
    if (menuShown) {
      return;
    }

    menuShown = true;
    editor.showToolbar();
    editor.setTitleMode(0);
    // Runs after menuShown is set, so isMenuHidden() returns false here and the host's buttons
    // become visible.
    editor.setButtonVisible(!isMenuHidden());

    // The bar is inflated and added to optionsLayout only on the first call; later calls just make
    // it visible again.
    if (menuBar == null) {
      menuBar = (RelativeLayout) View.inflate(context, R.layout.k0, null);
      ImageView btnBack = menuBar.findViewById(R.id.lu);
      ImageView btnApply = menuBar.findViewById(R.id.a8v);
      TextView titleView = menuBar.findViewById(R.id.jj);
      titleView.setText(getTitleResId());

      btnBack.setOnClickListener(this::onBackClick);
      btnApply.setOnClickListener(this::onApplyClick);

      optionsLayout.addView(menuBar);
    }

    menuBar.setVisibility(View.VISIBLE);
  }

  private void onBackClick(View view) {
    // Clicks that arrive after the page went inactive or the bar was hidden are dropped.
    if (!active || !menuShown) {
      return;
    }

    confirmExit();
  }

  private void onApplyClick(View view) {
    if (!active || !menuShown) {
      return;
    }

    EventLogger.logEvent("edit_feature_applied", "feature", menuKey);
    // onApply runs before onHistoryChanged so the titles reflect the editor's state after the
    // apply.
    onApply();
    onHistoryChanged();
  }

  protected final void hideMenuBar() {
    if (!menuShown) {
      return;
    }

    menuShown = false;
    editor.hideToolbar();
    editor.setSubtitleMode(0);
    editor.setButtonVisible(!isMenuHidden());
    // INVISIBLE keeps the bar attached to optionsLayout so showMenuBar can reuse it.
    menuBar.setVisibility(View.INVISIBLE);
  }

  private void confirmExit() {
    // With no confirmation needed, onCancel runs at once; with a dialog, it runs only from the
    // positive button, and the negative button just closes the dialog.
    if (needsExitConfirm()) {
      new AlertDialog.Builder(context).setMessage(R.string.c3)
          .setPositiveButton(android.R.string.yes, (dialog, which) -> onExitConfirmed(dialog, which))
          .setNegativeButton(android.R.string.no, null)
          .show();
      return;
    }

    onCancel();
  }

  private void onExitConfirmed(DialogInterface dialog, int which) {
    onCancel();
  }

  protected abstract void onApply();

  protected abstract void onCancel();

  protected abstract int getTitleResId();

  /**
   * Default is no dialog; subclasses return true to ask before cancelling.
   */
  protected boolean needsExitConfirm() {
    return false;
  }
}
