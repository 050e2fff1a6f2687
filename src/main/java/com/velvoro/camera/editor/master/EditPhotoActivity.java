/*
 * Runs the photo editor. onCreate loads the photo (finishing if there is none), binds the views,
 * creates the session whose face detector feeds the GL view, adds the tab bar and opens the page
 * the intent asks for. setPage is the one path for switching pages: it saves and exits the old
 * page, clears the containers, sets up the new one and refreshes undo/redo. Undo, redo and compare
 * act through the current page, and the session calls back into onHistoryChanged and showImage.
 * Activity results reach the current page as a restore bundle.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.keyboard.colorcam.widget.ZoomGPUImageView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The photo editor. The photo comes from EditEntryType.editBitmap (camera freeze screen) or the
 * intent's data Uri (album). The tab bar (EditMenuBar) switches between the tab pages; a page may
 * replace itself with a tool page (setPage) and a tool returns to the tab page (closeFeature).
 * Every applied tool is a step of the EditSession; undo/redo/compare act on it, save hands the
 * current image to SavePhotoActivity. Store "apply" intents name the page in "controller_name"
 * and the item in "apply_store_item".
 */
public class EditPhotoActivity extends BaseActivity implements EditMenuBar.MenuListener, PermissionHost {
    /** Bars of hideBars/showBars. */
    public static final int BAR_TOOLBAR = 2;
    /**
     * Bit flags OR-ed together for hideBars/showBars; 2 | 32 = 34 selects both the toolbar and the
     * tab bar.
     */
    public static final int BAR_TABS = 32;

    final Map<String, Object> stateStore = new HashMap<>();
    /**
     * Builds a page from a menu key and optional extras; EditSession also uses it to rebuild the
     * tab page.
     */
    final PageFactory pageFactory = new PageFactory(this);
    EditSession session;
    ZoomGPUImageView glView;
    ViewGroup rootLayout;
    ViewGroup optionsLayout;
    ViewGroup overlayLayout;
    ViewGroup topBarContainer;
    ViewGroup bottomContainer;

    private View toolbar;
    private View undoButton;
    private View redoButton;
    private View compareButton;
    private View menuHolder;
    private TextView titleView;
    private EditMenuBar menuBar;
    private BasePage currentPage;
    /**
     * The tab that closeFeature returns to. It can differ from the open page's key, for example
     * MENU_BEAUTY while MENU_LIPSTICK is open.
     */
    private String currentTab = "MENU_ADJUST";
    /**
     * True when the intent carries the edit-from key; saving then finishes with RESULT_OK.
     */
    private boolean startFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPhoto consumes the static editBitmap, so it runs before anything else.
        Bitmap photo = loadPhoto(getIntent());
        // Finishing here leaves the view fields null, which is why onResume and onPause check
        // glView.
        if (photo == null) {
            finish();
            return;
        }
        startFromCamera = getIntent().getStringExtra("intent_extra_edit_photo_from_key") != null;
        setContentView(R.layout.editor_photo);
        glView = findViewById(R.id.editor_image);
        rootLayout = findViewById(R.id.editor_root);
        optionsLayout = findViewById(R.id.editor_options);
        overlayLayout = findViewById(R.id.editor_overlay);
        topBarContainer = findViewById(R.id.editor_top_bar);
        bottomContainer = findViewById(R.id.editor_bottom_container);
        menuHolder = findViewById(R.id.jh);
        toolbar = findViewById(R.id.editor_toolbar);
        titleView = findViewById(R.id.editor_title);
        undoButton = findViewById(R.id.editor_undo);
        redoButton = findViewById(R.id.editor_redo);
        compareButton = findViewById(R.id.editor_compare);
        findViewById(R.id.editor_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.editor_save).setOnClickListener(this::onSaveClick);
        undoButton.setOnClickListener(v -> onUndoClick());
        redoButton.setOnClickListener(v -> onRedoClick());
        compareButton.setOnTouchListener(this::onCompareTouch);

        // The session must exist before any page opens, because setPage reads its undo/redo state.
        session = new EditSession(this, photo);
        glView.setRendererSource(session.faceDetector);

        menuBar = new EditMenuBar(this);
        ((ViewGroup) findViewById(R.id.editor_tabs)).addView(menuBar,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        openFromIntent(getIntent());
        // Sets undo/redo for the fresh session and tells the first page.
        onHistoryChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent becomes getIntent()'s value; only the page changes, while the photo and
        // the session stay.
        setIntent(intent);
        openFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentPage == null) {
            return;
        }
        // The extras are copied, so adding the two codes leaves the result intent untouched.
        // Results that arrive while no page is open are dropped.
        Bundle result = data != null && data.getExtras() != null ? new Bundle(data.getExtras()) : new Bundle();
        result.putInt("EXTRA_REQUEST_CODE", requestCode);
        result.putInt("EXTRA_RESULT_CODE", resultCode);
        currentPage.onRestoreState(result);
    }

    @Override
    public void onBackPressed() {
        // The page may consume back first (for example, closing its option menu); only otherwise
        // does the activity's default back run.
        if (currentPage != null && currentPage.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public FragmentManager getFragmentHost() {
        return getSupportFragmentManager();
    }

    /** Tab bar: shows the page of the tab. */
    @Override
    public void onMenuChanged(String menuType) {
        // Set before the page is built, so closeFeature returns to this tab.
        currentTab = menuType;
        setPage(pageFactory.createPage(menuType, null));
    }

    /** Replaces the current page; a null page (a key with no tool) is ignored. */
    public void setPage(BasePage page) {
        if (page == null) {
            return;
        }
        if (currentPage != null) {
            // The old page saves and exits while its views still exist; clearContainers removes
            // them next.
            currentPage.onSaveState(0);
            currentPage.onExit(0);
        }
        clearContainers();
        currentPage = page;
        toolbar.setVisibility(page.usesFullScreen() ? View.GONE : View.VISIBLE);
        // Pages with a hidden menu hide undo, redo and compare.
        setButtonVisible(!page.isMenuHidden());
        page.setupViews(0);
        // Each page starts from an empty restore bundle; onActivityResult later reuses this hook
        // with result data.
        page.onRestoreState(new Bundle());
        setUndoEnabled(session.hasUndo());
        setRedoEnabled(session.hasRedo());
    }

    /** A tool is done (applied or cancelled): back to its tab page. */
    public void closeFeature() {
        // Builds a new tab page rather than reusing the old one.
        setPage(pageFactory.createPage(currentTab, null));
    }

    public String getCurrentTab() {
        return currentTab;
    }

    String getCurrentPageKey() {
        return currentPage != null ? currentPage.menuKey : null;
    }

    /** Shows bitmap as the photo (the current step, or the original while comparing). */
    public void showImage(Bitmap bitmap) {
        // The detector is the GL view's frame source, so setting its bitmap and requesting a
        // render redraws the photo.
        session.faceDetector.setBitmap(bitmap);
        glView.requestRender();
    }

    /** Selects the tab of menuKey without opening it. */
    public void setCurrentMenu(String menuKey) {
        menuBar.setCurrentMenu(menuKey);
    }

    public void markMenuVisited(String menuKey) {
        MenuNewMarkManager.getInstance().markMenuVisited(menuKey);
    }

    public void onStorePageOpened() {
        EventLogger.logEvent("edit_store_opened", "from", currentTab);
    }

    /** The tool's option menu slid in: the holder gets taller. */
    public void onMenuOpened() {
        setMenuHolderHeight(160);
    }

    public void onMenuClosed() {
        setMenuHolderHeight(130);
    }

    private void setMenuHolderHeight(int dp) {
        ViewGroup.LayoutParams params = menuHolder.getLayoutParams();
        // 160 dp while a tool menu is open, 130 dp when it closes, converted to pixels.
        params.height = ScreenUtils.dpToPx(dp);
        menuHolder.setLayoutParams(params);
    }

    public void hideBars(int bars) {
        setBarsVisibility(bars, View.GONE);
    }

    public void showBars(int bars) {
        setBarsVisibility(bars, View.VISIBLE);
    }

    private void setBarsVisibility(int bars, int visibility) {
        if ((bars & BAR_TOOLBAR) != 0) {
            toolbar.setVisibility(visibility);
        }
        if ((bars & BAR_TABS) != 0) {
            menuBar.setVisibility(visibility);
        }
    }

    /** The photo's own controls (toolbar and tabs) show again. */
    public void showEditControls() {
        showBars(BAR_TOOLBAR | BAR_TABS);
    }

    public void setCompareEnabled(boolean enabled) {
        compareButton.setEnabled(enabled);
    }

    public void setUndoEnabled(boolean enabled) {
        undoButton.setEnabled(enabled);
    }

    public void setRedoEnabled(boolean enabled) {
        redoButton.setEnabled(enabled);
    }

    public void setButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the toolbar's layout from shifting.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        undoButton.setVisibility(visibility);
        redoButton.setVisibility(visibility);
        compareButton.setVisibility(visibility);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.INVISIBLE);
    }

    /** 0: the title shows; any other mode hides it. */
    public void setTitleMode(int mode) {
        titleView.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubtitleMode(int mode) {
        menuBar.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** The toolbar title names the tool of key (nothing for the original photo). */
    public void setTitleKey(String key) {
        titleView.setText(labelOf(key));
    }

    /** The tab bar marks the tab of key. */
    public void setSubtitleKey(String key) {
        // Only keys of tab-bar items select a tab; any other key leaves the tab bar as it is.
        for (MakeUpCategory item : EditMenuBar.menuItems) {
            if (TextUtils.equals(item.key, key)) {
                menuBar.setCurrentMenu(key);
            }
        }
    }

    /** The session got a step or moved in its history. */
    void onHistoryChanged() {
        setUndoEnabled(session.hasUndo());
        setRedoEnabled(session.hasRedo());
        if (currentPage != null) {
            currentPage.onHistoryChanged();
        }
    }

    /** The page steps back (its own strokes, or the session), then updates for the new state. */
    private void onUndoClick() {
        // Undo is delegated to the page, so a tool can step back through its own state before the
        // session's.
        BasePage page = currentPage;
        if (page != null) {
            page.undo();
            page.updateUndoState();
        }
    }

    private void onRedoClick() {
        BasePage page = currentPage;
        if (page != null) {
            page.redo();
            page.updateRedoState();
        }
    }

    private boolean onCompareTouch(View view, MotionEvent event) {
        // Returning false on a disabled button or with no page leaves the touch unconsumed.
        if (currentPage == null || !view.isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Press shows the original photo and turns off the page's live filter; release or
            // cancel restores the current step and the filter. Every action returns true, because
            // consuming DOWN is what makes UP arrive.
            case MotionEvent.ACTION_DOWN:
                showImage(session.getOriginalImage());
                currentPage.disableFilter();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showImage(session.getCurrentImage());
                currentPage.enableFilter();
                return true;
            default:
                return true;
        }
    }

    private void onSaveClick(View view) {
        EventLogger.logEvent("edit_photo_saved", "tab", currentTab);
        // From the camera, the editor finishes with RESULT_OK after handing off; from the album,
        // it stays open.
        SavePhotoActivity.start(this, glView, session.getCurrentImage(), startFromCamera, "", "express_ad_photo_save");
        if (startFromCamera) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void clearContainers() {
        // Drops the old page's filter, so the next page starts from the plain image.
        glView.setFilter(null);
        optionsLayout.removeAllViews();
        overlayLayout.removeAllViews();
        topBarContainer.removeAllViews();
        bottomContainer.removeAllViews();
        // Removes every direct child of the root except optionsLayout; walking backwards keeps the
        // remaining indices valid.
        for (int i = rootLayout.getChildCount() - 1; i >= 0; i--) {
            if (rootLayout.getChildAt(i) != optionsLayout) {
                rootLayout.removeViewAt(i);
            }
        }
    }

    /** The tab and page an intent asks for: controller_name, else intent_extra_edit_tab, else Adjust. */
    private void openFromIntent(Intent intent) {
        // controller_name wins, and the whole extras bundle (for example apply_store_item) goes to
        // the page.
        String controller = intent.getStringExtra("controller_name");
        if (controller != null) {
            currentTab = controller;
            menuBar.setCurrentMenu(controller);
            setPage(pageFactory.createPage(controller, intent.getExtras()));
            return;
        }
        String key;
        // A tool opens on the tab that holds it (tab); a tab's key opens the tab.
        String tab = null;
        // A missing extra defaults to 7, which, like any unlisted value, opens Adjust. For
        // example, 12 opens MENU_SLIM while the tab bar marks MENU_BODY, so closeFeature returns
        // to Body.
        switch (intent.getIntExtra("intent_extra_edit_tab", 7)) {
            case 0:
                key = "MENU_FILTER";
                break;
            case 1:
            case 11:
                key = "MENU_BEAUTY";
                break;
            case 6:
                key = "MENU_STICKER";
                break;
            case 2:
            case 3:
            case 9:
            case 13:
                key = "MENU_BODY";
                break;
            case 4:
                tab = "MENU_BEAUTY";
                key = "MENU_HAIR_COLOR";
                break;
            case 5:
                tab = "MENU_BEAUTY";
                key = "MENU_ENLARGE";
                break;
            case 8:
                tab = "MENU_BEAUTY";
                key = "MENU_FACE_LIFT";
                break;
            case 10:
                tab = "MENU_BEAUTY";
                key = "MENU_LIPSTICK";
                break;
            case 12:
                tab = "MENU_BODY";
                key = "MENU_SLIM";
                break;
            case 14:
                tab = "MENU_BEAUTY";
                key = "MENU_SMOOTH";
                break;
            case 15:
                tab = "MENU_BEAUTY";
                key = "MENU_WHITE";
                break;
            case 16:
                tab = "MENU_BEAUTY";
                key = "MENU_MAKEUP_LOOKS";
                break;
            default:
                key = "MENU_ADJUST";
                break;
        }
        currentTab = tab != null ? tab : key;
        menuBar.setCurrentMenu(currentTab);
        setPage(pageFactory.createPage(key, null));
    }

    private CharSequence labelOf(String key) {
        if (key == null) {
            return "";
        }
        // Searches the tab items, then the adjust, beauty and body lists; the first match wins,
        // and unknown keys give "".
        for (java.util.List<MakeUpCategory> list : new java.util.List[]{EditMenuBar.menuItems,
                EditMenuPage.adjustMenuItems, EditMenuPage.beautyMenuItems, EditMenuPage.bodyMenuItems}) {
            for (MakeUpCategory item : list) {
                if (TextUtils.equals(item.key, key)) {
                    return getString(item.textResId);
                }
            }
        }
        return "";
    }

    /** The camera's frozen photo, else the image of the intent's data Uri. */
    private Bitmap loadPhoto(Intent intent) {
        Bitmap bitmap = EditEntryType.editBitmap;
        if (bitmap != null) {
            // Cleared on use, so a later editor opened from the album does not pick up an old
            // camera photo.
            EditEntryType.editBitmap = null;
            return bitmap;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        // The stream is closed automatically. decodeStream returns null for undecodable data,
        // which onCreate treats as no photo; errors are logged and give null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger2.logError(e);
            return null;
        }
    }
}
