/*
 * Runs EditPhotoActivity with native graphics so bitmaps have real pixels. open() puts a new red
 * 40x30 bitmap in the static EditEntryType.editBitmap before building the editor, which takes its
 * photo from there and finishes at once when that field is null. Tests move between pages by
 * clicking menu items, by calling setPage and closeFeature, or by following the tab extra from the
 * home page through the album. They drive EditSession's history directly and follow the save and
 * camera exits through intents and static fields.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The photo editor: its tabs and tool pages, the edit history, and the ways in and out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * Each call returns a new object, so assertSame can tell one step's image from another's.
     */
    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static EditPhotoActivity open(Intent intent) {
        // Set again on every call, so each editor opened in a loop starts from a fresh red photo,
        // whatever the album picked.
        EditEntryType.editBitmap = photo(Color.RED);
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, intent);
        EditPhotoActivity activity = controller.setup().get();
        // Idling runs what the editor posted during setup, so its first page is in place.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView menuList(EditPhotoActivity activity) {
        ViewGroup options = activity.findViewById(R.id.editor_options);
        // The current page's list is the first child of the options container; the cast fails if a
        // page puts another view first.
        return (RecyclerView) options.getChildAt(0);
    }

    @Test
    public void tabMenuOpensAToolAndApplyReturnsToTheTab() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        assertEquals("MENU_ADJUST", activity.getCurrentTab());
        RecyclerView list = menuList(activity);
        // Measured and laid out by hand at 1080x200 so the adapter's holders are bound and
        // position 2 can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        // Item 2 of the adjust menu is Enhance: it replaces the menu by the adjustment tool.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("MENU_ENHANCE", activity.getCurrentPageKey());
        // Back on a tool page returns the editor to the tab's menu page.
        activity.onBackPressed();
        assertEquals("MENU_ADJUST", activity.getCurrentPageKey());
        // Switches the tab directly; the body menu lists six items.
        activity.onMenuChanged("MENU_BODY");
        assertEquals("MENU_BODY", activity.getCurrentPageKey());
        assertEquals(6, menuList(activity).getAdapter().getItemCount());
    }

    @Test
    public void historyUndoesAndRedoesCommittedSteps() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        EditSession session = activity.session;
        Bitmap original = session.getCurrentImage();
        View undo = activity.findViewById(R.id.editor_undo);
        View redo = activity.findViewById(R.id.editor_redo);
        assertFalse(undo.isEnabled());
        Bitmap edited = photo(Color.BLUE);
        // Committing one step must enable undo.
        session.saveBitmap(edited, false);
        assertSame(edited, session.getCurrentImage());
        assertTrue(undo.isEnabled());
        // History keeps the very Bitmap objects: undo gives back the original and redo the edited
        // one, compared by identity.
        undo.performClick();
        assertSame(original, session.getCurrentImage());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertSame(edited, session.getCurrentImage());
        // A new step after an undo drops the step that could have been redone.
        undo.performClick();
        session.saveBitmap(photo(Color.GREEN), false);
        assertFalse(session.hasRedo());
        // The original image stays the same object through all the steps above.
        assertSame(original, session.getOriginalImage());
    }

    @Test
    public void storeApplyOpensTheNamedPageAndAlbumRoutesIntoTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class);
        // Tab index 9 must open the editor on the MENU_BODY tab.
        intent.putExtra("intent_extra_edit_tab", 9);
        EditPhotoActivity activity = open(intent);
        assertEquals("MENU_BODY", activity.getCurrentTab());

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        pick.putExtra("intent_extra_album_to_key", "intent_extra_album_to_edit_photo");
        pick.putExtra("intent_extra_edit_tab", 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        // The picked URI is handed over directly. In edit-photo mode the album forwards the tab
        // index unchanged, 1 in and 1 out, and then finishes.
        album.onPhotoPicked(android.net.Uri.parse("content://media/external/images/media/7"));
        Intent started = shadowOf(album).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditPhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("intent_extra_edit_tab", -1));
        assertTrue(album.isFinishing());
    }

    @Test
    public void homeBeautyEntryPicksAPhotoForTheBeautyTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = HomeRoutesTest.openHome();
        View root = main.getWindow().getDecorView();
        // The whole window is measured and laid out at 1080x1920 so the nested lists on the home
        // page bind their holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView menu = root.findViewById(R.id.eq);
        // The first entry of the home menu is Beauty.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idled so a start posted by the click has run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("intent_extra_album_to_edit_photo", pick.getStringExtra("intent_extra_album_to_key"));
        assertEquals(1, pick.getIntExtra("intent_extra_edit_tab", -1));
    }

    @Test
    public void hotFeatureRowsOpenTheirTools() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = HomeRoutesTest.openHome();
        RecyclerView rows = main.findViewById(R.id.ev);
        // The six rows: lipstick, smooth, female abs, hair dye, whiten, sexy (abs and sexy have no page: the body tab).
        String[] pages = {"MENU_LIPSTICK", "MENU_SMOOTH", "MENU_BODY", "MENU_HAIR_COLOR", "MENU_WHITE", "MENU_BODY"};
        // Rows 1 to 6 map to pages[row - 1], and row 0 is left out; for example, row 3 gives
        // pages[2], MENU_BODY.
        for (int row = 1; row <= pages.length; row++) {
            // scrollToPosition takes effect only on the next layout, so each pass measures and
            // lays out again before looking up the row's holder.
            rows.scrollToPosition(row);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et).performClick();
            // Each pass uses the next started intent twice over: the album comes from the row's
            // click, then the editor from the album's pick.
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            album.onPhotoPicked(android.net.Uri.parse("content://media/external/images/media/7"));
            EditPhotoActivity editor = open(shadowOf(album).getNextStartedActivity());
            assertEquals(pages[row - 1], editor.getCurrentPageKey());
        }
    }

    @Test
    public void tabPagesShowUndoRedoAndCompare() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        // createPage(key, null) builds the tool page directly, skipping the menu click;
        // closeFeature must then bring back the adjust tab.
        activity.setPage(activity.pageFactory.createPage("MENU_ENHANCE", null));
        activity.closeFeature();
        assertEquals("MENU_ADJUST", activity.getCurrentPageKey());
        for (int id : new int[]{R.id.editor_undo, R.id.editor_redo, R.id.editor_compare}) {
            // All three controls are shown once the editor is back on a tab page.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstRunExplainsThenRequestsThePermissions() {
        // A first run: SharedPrefs keeps its files across the tests of this run.
        SharedPrefs.getInstance().putBoolean("entry_app_permission", false);
        // Unlike openHome, this intent has no show-home extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        android.app.Dialog explainer = null;
        // Keeps the last shown dialog that holds this view. If none does, explainer stays null and
        // the next assertion throws a NullPointerException.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.gi) != null) {
                explainer = dialog;
            }
        }
        assertTrue(explainer.isShowing());
        explainer.findViewById(R.id.gi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(explainer.isShowing());
        // Element 0 of the latest permission request must be CAMERA; other permissions may follow
        // it in the same request.
        assertEquals(android.Manifest.permission.CAMERA,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // No back interstitial is ready, so back leaves (and one is loaded for later).
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyToolOfTheMenusOpensAndCloses() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        // Fourteen tool keys, each opened on the same activity and closed again.
        String[] keys = {"MENU_ENHANCE", "MENU_BLUR", "MENU_DOODLE", "MENU_WATER_MARK", "MENU_SMOOTH", "MENU_WHITE",
                "MENU_FACE_LIFT", "MENU_ENLARGE", "MENU_HAIR_COLOR", "MENU_LIPSTICK", "MENU_SLIM", "MENU_TALLER", "MENU_STICKER",
                "MENU_MAKEUP_LOOKS"};
        for (String key : keys) {
            activity.setPage(activity.pageFactory.createPage(key, null));
            shadowOf(Looper.getMainLooper()).idle();
            // Each close must restore MENU_ADJUST before the next key opens, so one page that
            // stays open breaks every later check.
            assertEquals(key, activity.getCurrentPageKey());
            activity.closeFeature();
            assertEquals("MENU_ADJUST", activity.getCurrentPageKey());
        }
    }

    @Test
    public void hairDyePaletteColoursThePhoto() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        activity.setPage(activity.pageFactory.createPage("MENU_HAIR_COLOR", null));
        RecyclerView palette = menuList(activity);
        // The three tones of the shipped config; the first is laid over the photo at once.
        assertEquals(3, palette.getAdapter().getItemCount());
        // The page's colour blend filter is read from glView, and its mode must be Hair.
        BaseMakeupPage.ColorBlendFilter filter = (BaseMakeupPage.ColorBlendFilter) activity.glView.getFilter();
        assertEquals(BlendMode.Hair, filter.mode);
        // 0x6B / 255 is about 0.4196, checked within 0.001.
        assertEquals(0x6B / 255f, filter.color[0], 0.001f);
    }

    @Test
    public void saveWritesTheEditedPhotoAsJpeg() throws Exception {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        activity.findViewById(R.id.editor_save).performClick();
        // The editor hands its current bitmap to the save screen through the static photoBitmap,
        // and it is the same object.
        Intent saveIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavePhotoActivity.class.getName(), saveIntent.getComponent().getClassName());
        assertSame(activity.session.getCurrentImage(), SavePhotoActivity.photoBitmap);

        // Granted after the editor's click but before the save screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class, saveIntent).setup().get();
        android.widget.TextView result = save.findViewById(R.id.a1d);
        String saved = RuntimeEnvironment.getApplication().getString(R.string.afz);
        // Waits until the result text shows the saved string.
        CameraPageTest.waitOnClock(() -> saved.contentEquals(result.getText()));
        assertEquals(saved, result.getText().toString());
        java.io.File[] files = new java.io.File(GalleryManager.outputPath()).listFiles();
        assertNotNull(files);
        byte[] jpeg = java.nio.file.Files.readAllBytes(files[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the first listed output file is a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void faceToolWaitsForTheSessionsFaceResultAndWarnsWhenItHasNoFace() {
        EditPhotoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        // The face SDK stand-in finds nothing yet: the page asks the session to call back.
        activity.setPage(activity.pageFactory.createPage("MENU_FACE_LIFT", null));
        // A non-null faceCallback shows the page left a callback with the session instead of going
        // on at once.
        assertNotNull(activity.session.faceCallback);
        // Closed so that the next setPage builds a new face page.
        activity.closeFeature();
        // A finished detection without a face: the page warns at once.
        activity.session.faceDetector.detectionResult = new DetectorBase.DetectResult();
        activity.setPage(activity.pageFactory.createPage("MENU_FACE_LIFT", null));
        // With an empty DetectResult already in place, opening the page shows this toast at once.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.anf),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compareShowsTheOriginalWhileHeldAndCameraEntryReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class);
        intent.putExtra("intent_extra_edit_photo_from_key", "intent_extra_edit_photo_from_camera");
        EditPhotoActivity activity = open(intent);
        Bitmap original = activity.session.getCurrentImage();
        Bitmap edited = photo(Color.BLUE);
        activity.session.saveBitmap(edited, false);
        View compare = activity.findViewById(R.id.editor_compare);
        // The arguments are downTime 0, eventTime 0, the action, x 1, y 1 and metaState 0. While
        // the button is held the detector's bitmap is the original, and on release it is the
        // edited one again.
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(original, activity.session.faceDetector.bitmap);
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(edited, activity.session.faceDetector.bitmap);

        activity.findViewById(R.id.editor_save).performClick();
        // When the editor was opened from the camera, save passes the camera flag on, and the
        // editor reports RESULT_OK and finishes.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra(SavePhotoActivity.INTENT_START_FROM_CAMERA, false));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoTheEditorCloses() {
        // With no photo in the static field, the editor finishes during setup.
        EditEntryType.editBitmap = null;
        EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watermarkIsDrawnInTheBottomRightCorner() {
        // On the 40x30 black bitmap, pixel (2,2) near the top-left stays black, while pixel
        // (36,27), 4 from the right and 3 from the bottom, changes.
        Bitmap marked = WatermarkManager.applyWatermark(photo(Color.BLACK), WatermarkManager.loadWatermark("water_mark_1"));
        assertEquals(Color.BLACK, marked.getPixel(2, 2));
        assertTrue(marked.getPixel(36, 27) != Color.BLACK);
    }
}
