/*
 * Exercises the sticker and live-sticker stores against a local content server. The tests cover
 * how StickerManager seeds and publishes its groups, how LiveStickerManager orders its groups, and
 * how FeatureDownloadHelper fetches and unpacks packs. They also follow downloaded items through
 * the store, detail, picker, camera and photo-editor screens. Every test first starts the server,
 * resets Glide and turns off daily recommendations. Group downloads are preceded by
 * waitForLoadedGroups, since a finished download is added to that list. Asynchronous results are
 * awaited with waitOnClock until a downloaded, failed or label state appears.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import com.keyboard.colorcam.sticker.Sticker;
import com.keyboard.colorcam.sticker.StickerGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Sticker and live-sticker store: lists from the config, packs from the content server. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    @Before
    public void startContentServer() throws Exception {
        // The content server supplies every pack downloaded here and answers nothing for the
        // "missing" group.
        ContentServer.start();
        // Glide is reset before each test so that image loads here do not depend on state left by
        // an earlier test.
        CoreJobsTest.freshGlide();
        // A daily recommendation that an earlier test's camera page picked would head the hot group.
        DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", false);
    }

    /** Downloads the live sticker's pack from the content server. */
    private static LiveSticker downloadedLiveSticker(String name) throws InterruptedException {
        // The sticker is found by name, and its download item is built from its name and group
        // name. The assertion requires enqueueDownload to accept that item.
        LiveSticker sticker = LiveStickerManager.getInstance().findSticker(name);
        assertTrue(FeatureDownloadHelper.enqueueDownload(FeatureDownloadHelper.newDownloadItem(sticker.name, sticker.groupName), "test"));
        // Waiting until the sticker reports its pack downloaded means callers always receive a
        // ready sticker.
        waitOnClock(sticker::isDownloaded);
        return sticker;
    }

    @Test
    public void firstRunSeedsLoadedGroupsFromConfigLastFirst() {
        List<String> names = new ArrayList<>();
        // The zip names are collected from the loaded groups once the load task has set them.
        for (StickerGroup group : StickerManager.getInstance().waitForLoadedGroups()) {
            names.add(group.zipName);
        }
        assertEquals(Arrays.asList("party", "cute"), names);
        // Reading rows by _id descending puts the last inserted row first.
        Cursor cursor = StickerDatabase.getInstance().db.query("sticker", null, null, null, null, null, "_id DESC");
        assertTrue(cursor.moveToFirst());
        // The newest row is party, and party also heads the loaded list, so the list runs in order
        // of insertion, newest first.
        assertEquals("party", cursor.getString(cursor.getColumnIndex("zipName")));
        cursor.close();
    }

    @Test
    public void liveStickerGroupsAreHotNewThenConfigured() {
        List<LiveStickerGroup> groups = LiveStickerManager.getInstance().getGroups();
        // The hot group comes first and holds cat then dog. The next group holds dog alone, and
        // the third shows the name "Funny".
        assertEquals("hot", groups.get(0).name);
        // Comparing with instances built from a name alone relies on LiveSticker equality matching
        // on that name.
        assertEquals(Arrays.asList(new LiveSticker("cat"), new LiveSticker("dog")), groups.get(0).stickers);
        assertEquals(Arrays.asList(new LiveSticker("dog")), groups.get(1).stickers);
        assertEquals("Funny", groups.get(2).showName);
    }

    @Test
    public void stickerGroupPackDownloadsAndUnzipsItsStickers() throws InterruptedException {
        StickerGroup cute = StickerManager.getInstance().findGroup("cute");
        // A finished group download is added to the loaded groups, which the load task sets first.
        StickerManager.getInstance().waitForLoadedGroups();
        assertTrue(FeatureDownloadHelper.enqueueDownload(cute, "test"));
        // The wait ends when the second sticker reports downloaded, and the first sticker's bitmap
        // must then load.
        waitOnClock(() -> cute.getStickers().get(1).isDownloaded());
        assertNotNull(cute.getStickers().get(0).loadBitmap());
    }

    @Test
    public void groupDownloadReportedBeforeTheListLoadsWaitsForIt() throws Exception {
        StickerManager manager = StickerManager.getInstance();
        manager.waitForLoadedGroups();
        // Reflection reaches the private list, lock and listener, so the test can put the manager
        // back to its pre-load state and replay the race between the load task and a download
        // report.
        java.lang.reflect.Field loaded = StickerManager.class.getDeclaredField("loadedGroups");
        java.lang.reflect.Field lock = StickerManager.class.getDeclaredField("loadLock");
        java.lang.reflect.Field listener = StickerManager.class.getDeclaredField("stickerListener");
        loaded.setAccessible(true);
        lock.setAccessible(true);
        listener.setAccessible(true);
        // Setting loadedGroups to null makes the manager look as if its load task has not
        // published yet.
        loaded.set(manager, null);
        StickerGroup cute = manager.findGroup("cute");
        // Holding the lock keeps the load task from publishing its list before the download reports.
        synchronized (lock.get(manager)) {
            // onDownloadFinish is called on this thread while the task cannot publish, so the
            // report arrives first. The assertion below checks that this report is not lost when
            // the list appears.
            manager.new StickerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ((DownloadManager2.DownloadListener) listener.get(manager)).onDownloadFinish(cute);
        }
        assertTrue(manager.waitForLoadedGroups().contains(cute));
    }

    @Test
    public void failedGroupDownloadDoesNotBecomeAUsersGroup() throws InterruptedException {
        // The content server serves no pack of this name.
        StickerGroup missing = StickerManager.getInstance().findGroup("missing");
        StickerManager.getInstance().waitForLoadedGroups();
        assertTrue(FeatureDownloadHelper.enqueueDownload(missing, "test"));
        // The wait ends once the group is marked failed.
        waitOnClock(missing::isFailed);
        // Time for any later report of the worker to reach the main thread.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed group must stay out of the loaded list.
        assertFalse(StickerManager.getInstance().waitForLoadedGroups().contains(missing));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerTileAndDetailPageLabelsCanBeRead() {
        Intent intent = new Intent(AppContext.getContext(), StorePageActivity.class).putExtra("entry_from", 0);
        StorePageActivity store = Robolectric.buildActivity(StorePageActivity.class, intent).setup().get();
        // The tile's button is tall enough for its DOWNLOAD label.
        TextView tileButton = store.findViewById(R.id.a_q);
        // The text area is the view height less its top and bottom padding, and it must fit at
        // least one line.
        assertTrue(tileButton.getHeight() - tileButton.getPaddingTop() - tileButton.getPaddingBottom() >= tileButton.getLineHeight());

        // Tapping the lc tile starts the detail page, which the test then builds from that started
        // intent.
        store.findViewById(R.id.lc).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, open).setup().get();
        // The Download label, in the accent colour, stands on an outline, not on a fill of that colour.
        TextView button = detail.findViewById(R.id.a7c);
        assertEquals(detail.getString(R.string.r_), button.getText().toString());
        // A fill colour of 0 is fully transparent, so the background paints no solid colour.
        assertEquals(0, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void storeOpensOnRequestedTabAndListsStickerGroups() {
        Intent intent = new Intent(AppContext.getContext(), StorePageActivity.class)
                .putExtra("intent_key_default_tab", "tab_filter").putExtra("entry_from", 0);
        StorePageActivity activity = Robolectric.buildActivity(StorePageActivity.class, intent).setup().get();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.a89)).getTabCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.gm)).getCurrentItem());
        // -1 remains if no StickerStoreFragment is found, so the count check fails instead of
        // passing by default.
        int tiles = -1;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof StickerStoreFragment) {
                tiles = ((RecyclerView) page.getView()).getAdapter().getItemCount();
            }
        }
        assertEquals(2, tiles);
    }

    @Test
    public void pickerReturnsStickerWithTheGroupChosenOnTheStrip() {
        Intent intent = new Intent(AppContext.getContext(), StickerGroupActivity.class)
                .putExtra("EXTRA_SELECTED_GROUP", StickerManager.getInstance().findGroup("party"));
        StickerGroupActivity activity = Robolectric.buildActivity(StickerGroupActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.a6v);
        // Strip position 2 selects pager page 1, so the strip runs one position ahead of the
        // pages.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.abd)).getCurrentItem());

        StickerGroup cute = StickerManager.getInstance().findGroup("cute");
        // Selecting cute's second sticker returns cute as the group, although party was
        // preselected, with the sticker id cute_2.
        activity.onStickerSelected(cute.getStickers().get(1));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(cute, result.getParcelableExtra("EXTRA_SELECTED_GROUP"));
        assertEquals("cute_2", ((Sticker) result.getParcelableExtra("EXTRA_STICKER_TO_SHOW")).id);
    }

    @Test
    public void detailPageDownloadsGroupThenOffersUse() throws InterruptedException {
        StickerGroup party = StickerManager.getInstance().findGroup("party");
        Intent intent = new Intent(AppContext.getContext(), StickerDetailActivity.class)
                .putExtra("sticker_group_bundle", party).putExtra("from", "store");
        StickerDetailActivity activity = Robolectric.buildActivity(StickerDetailActivity.class, intent).setup().get();
        // The a6r title shows the group's display name, Party.
        assertEquals("Party", ((TextView) activity.findViewById(R.id.a6r)).getText().toString());
        TextView button = activity.findViewById(R.id.a7c);
        assertEquals(activity.getString(R.string.r_), button.getText().toString());

        button.performClick();
        // The wait ends when the button shows the dc string, and by then the second sticker of
        // party must be downloaded.
        waitOnClock(() -> activity.getString(R.string.dc).equals(button.getText().toString()));
        assertTrue(party.getStickers().get(1).isDownloaded());
    }

    @Test
    public void liveStickerTabAppliesADownloadedStickerInANewCameraPage() throws InterruptedException {
        LiveSticker cat = downloadedLiveSticker("cat");
        // The store hosts the live-sticker tab alone in single-tab mode (the three-tab store needs FlagHolder).
        Intent intent = new Intent(AppContext.getContext(), StorePageActivity.class).putExtra("show_default_tab_only", true)
                .putExtra("intent_key_default_tab", "tab_live_sticker").putExtra("entry_from", 2).putExtra("default_live_sticker", "cat");
        StorePageActivity store = Robolectric.buildActivity(StorePageActivity.class, intent).setup().get();
        // A second of main-looper time lets the tab's pages and their grids load.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        LiveStickerFragment2 hot = null;
        for (Fragment tab : store.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                // Every child page is cast to LiveStickerFragment2, and the page whose
                // selectPosition is 0 is the one tapped below.
                if (((LiveStickerFragment2) page).selectPosition == 0) {
                    hot = (LiveStickerFragment2) page;
                }
            }
        }
        RecyclerView grid = (RecyclerView) hot.getView();
        ((StickerViewHolder) grid.findViewHolderForAdapterPosition(0)).actionButton.performClick();

        Intent apply = shadowOf(store).getNextStartedActivity();
        // The started intent carries the sticker under apply_store_item.
        assertEquals(cat, apply.getParcelableExtra("apply_store_item"));
        // No MainActivity is left under the store: the camera page is created after the intent is read.
        CameraFragment camera = CameraPageTest.cameraPage(CameraPageTest.openCamera(Robolectric.buildActivity(MainActivity.class, apply)));
        // The new camera page must set the sticker from that intent on its camera module.
        assertEquals(cat, camera.cameraModule.liveSticker);
    }

    @Test
    public void downloadedLiveStickerFromTheStoreIsAppliedInTheCameraPanel() throws InterruptedException {
        LiveSticker cat = downloadedLiveSticker("cat");
        // The camera page is opened through the open.camera action string, with no sticker in the
        // intent.
        CameraFragment camera = CameraPageTest.cameraPage(CameraPageTest.openCamera("com.action.keyboard.colorcam.open.camera"));

        // Applying a live sticker sets it on the camera module, and after the looper idles, the
        // LiveStickerFragment panel must be added and shown.
        camera.applyItem(cat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cat, camera.cameraModule.liveSticker);
        Fragment panel = camera.getChildFragmentManager().findFragmentByTag(LiveStickerFragment.class.getName());
        assertTrue(panel.isAdded() && !panel.isHidden());
    }

    @Test
    public void stickerPickedFromTheEditorStripIsPlacedOnThePhoto() throws InterruptedException {
        StickerGroup cute = StickerManager.getInstance().findGroup("cute");
        StickerManager.getInstance().waitForLoadedGroups();
        assertTrue(FeatureDownloadHelper.enqueueDownload(cute, "test"));
        waitOnClock(() -> cute.getStickers().get(1).isDownloaded());
        EditPhotoActivity editor = PhotoEditorTest.open(new Intent(AppContext.getContext(), EditPhotoActivity.class));
        // Creating and setting the MENU_STICKER page shows the group strip, tagged
        // FRAGMENT_STICKERGROUP, once the looper idles.
        editor.setPage(editor.pageFactory.createPage("MENU_STICKER", null));
        shadowOf(Looper.getMainLooper()).idle();
        StickerGroupListFragment strip = (StickerGroupListFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_STICKERGROUP");
        RecyclerView list = strip.getView().findViewById(R.id.a6v);
        // Strip positions run one ahead of the groups list, so cute's cell sits at its index plus
        // one.
        list.findViewHolderForAdapterPosition(strip.groups.indexOf(cute) + 1).itemView.performClick();

        // Tapping a group must start StickerGroupActivity for a result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StickerGroupActivity.class.getName(), pick.getComponent().getClassName());
        // Handing back what the picker returns, group cute and its second sticker, must place that
        // sticker on the photo.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_GROUP", cute)
                .putExtra("EXTRA_STICKER_TO_SHOW", cute.getStickers().get(1)));
        List<Processor> layers = ((GroupFilter) editor.glView.getFilter()).filters;
        // A single StickerFilter layer in the editor's GroupFilter means the sticker was placed
        // exactly once.
        assertEquals(1, layers.size());
        assertTrue(layers.get(0) instanceof StickerFilter);
    }

    @Test
    public void liveStickerTappedInTheEditorPanelRunsOnThePhoto() throws InterruptedException {
        LiveSticker cat = downloadedLiveSticker("cat");
        EditPhotoActivity editor = PhotoEditorTest.open(new Intent(AppContext.getContext(), EditPhotoActivity.class));
        editor.setPage(editor.pageFactory.createPage("MENU_LIVE_STICKER", null));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = editor.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LIVE_STICKER");
        LiveStickerGroupFragment hot = null;
        for (Fragment page : panel.getChildFragmentManager().getFragments()) {
            // Each page is cast to LiveStickerGroupFragment, and the one whose group is named hot
            // is kept.
            if ("hot".equals(((LiveStickerGroupFragment) page).group.name)) {
                hot = (LiveStickerGroupFragment) page;
            }
        }
        RecyclerView grid = hot.recyclerView;
        // A cell takes taps once its preview has loaded; cat is the first cell of the hot group.
        View cell = ((LiveStickerAdapter.StickerViewHolder) grid.findViewHolderForAdapterPosition(0)).thumbnail;
        waitOnClock(cell::hasOnClickListeners);
        // ClickGuard drops a tap that comes within 500 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        cell.performClick();

        List<Processor> chain = ((GroupFilter) editor.glView.getFilter()).filters;
        // The last filter of the editor's chain is itself a group, and its last filter must be a
        // SingleStickerFilter for the tapped sticker.
        List<Processor> sticker = ((GroupFilter) chain.get(chain.size() - 1)).filters;
        assertTrue(sticker.get(sticker.size() - 1) instanceof SingleStickerFilter);
    }
}
