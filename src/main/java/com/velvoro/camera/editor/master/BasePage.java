package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.ZoomGPUImageView;

import java.util.Map;

/**
 * One screen of the photo editor (a menu of tools, or one tool). EditPhotoActivity hosts one page
 * at a time: it creates the page through its PageFactory, calls setupViews when the page is
 * shown and onSaveState/onExit when it leaves, and forwards back, compare and undo/redo to it.
 * The page works on the host's containers and GL image view and commits into the edit session
 * (getEditor()).
 */
public abstract class BasePage {
    /** The hosting EditPhotoActivity. */
    protected final Activity context;
    /** Never null; store "apply" intents put "apply_store_item" here. */
    protected final Bundle arguments;
    /** The MENU_* key this page was created for. */
    protected String menuKey;
    /** True while the page is the host's current page; clicks are ignored otherwise. */
    protected boolean active;

    protected final EditPhotoActivity editor;
    protected final PageFactory pageFactory;
    /** Values that outlive the pages (cached menu views, filter intensities). */
    protected final Map<String, Object> stateStore;
    protected final ZoomGPUImageView glView;

    /** The bottom panel area: the page's bars are added at the top and the end of it. */
    protected final ViewGroup rootLayout;
    /** The page's options inside rootLayout (a RelativeLayout with an id). */
    protected final ViewGroup optionsLayout;
    /** Laid over the image, same bounds as glView. */
    protected final ViewGroup overlayLayout;
    /** Above the bottom panel, under the image. */
    protected final ViewGroup topBarContainer;
    /** Below the bottom panel, above the tab bar. */
    protected final ViewGroup bottomContainer;

    public BasePage(Activity context, Bundle arguments) {
        this.context = context;
        this.arguments = arguments != null ? arguments : new Bundle();
        this.editor = (EditPhotoActivity) context;
        this.pageFactory = editor.pageFactory;
        this.stateStore = editor.stateStore;
        this.glView = editor.glView;
        this.rootLayout = editor.rootLayout;
        this.optionsLayout = editor.optionsLayout;
        this.overlayLayout = editor.overlayLayout;
        this.topBarContainer = editor.topBarContainer;
        this.bottomContainer = editor.bottomContainer;
    }

    /** The edit session: current and original image, history, face result. */
    protected final EditSession getEditor() {
        return editor.session;
    }

    /** Builds the page's views; the page is current from here on. */
    public void setupViews(int featureId) {
        active = true;
    }

    /** Called before the page leaves, to put what should outlive it into stateStore. */
    public void onSaveState(int featureId) {
    }

    /** Called after setupViews, with an activity result (EXTRA_REQUEST_CODE, ...) or an empty bundle. */
    public void onRestoreState(Bundle savedState) {
    }

    /** The page leaves; the host clears the containers afterwards. */
    public void onExit(int featureId) {
        active = false;
    }

    /** True when the page handled back itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Compare pressed: show the photo without the page's effect. */
    public void disableFilter() {
    }

    /** Compare released. */
    public void enableFilter() {
    }

    /** Undo pressed while this page is current: steps the session back. */
    public void undo() {
        if (getEditor().undo()) {
            editor.showImage(getEditor().getCurrentImage());
        }
    }

    public void redo() {
        if (getEditor().redo()) {
            editor.showImage(getEditor().getCurrentImage());
        }
    }

    /** Brings the host's undo button in line with the page's state. */
    public void updateUndoState() {
        editor.setUndoEnabled(getEditor().hasUndo());
    }

    public void updateRedoState() {
        editor.setRedoEnabled(getEditor().hasRedo());
    }

    /** The session got a new step, or undo/redo moved in it. */
    public void onHistoryChanged() {
    }

    protected boolean isTipEnabled() {
        return true;
    }

    protected boolean isAutoApply() {
        return false;
    }

    /** True when leaving the page must not ask the session to keep what the view shows. */
    protected boolean shouldSkipSave() {
        return false;
    }

    /** True when the host's undo/redo/compare buttons hide. */
    protected boolean isMenuHidden() {
        return true;
    }

    /** True when the page needs the whole screen (host bars hidden). */
    protected boolean usesFullScreen() {
        return false;
    }
}
