/*
 * Robolectric tests run the app's core jobs through the activities, views and receivers that use
 * them, then check toasts, dialogs, started intents, log lines and view state. Much of this code
 * keeps static state that outlives a single test. freshGlide runs before every test and clears
 * Glide's static instance, and reset nulls a named singleton's instance so its next getInstance
 * call builds anew. Tests that touch other statics, such as SharedPrefs' stores,
 * SavePhotoActivity.photoBitmap, MakeUpManager's map and the AliExpressAds singleton, set or clear
 * them around their own steps. Most tests idle the main looper after an action so posted work runs
 * before the checks, and waitFor polls until asynchronous image loads finish.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.colorcam.widget.CustomViewPager;
import com.keyboard.colorcam.widget.NewMarkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Core's own jobs as their hosts use them: dialogs, home rows, tabs, system receivers, new marks, location. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Glide outlives a test too: a load whose result was posted to an earlier test's main looper never ends, and a
     * later load of the same image would wait on it. The next use makes a new Glide; earlier tests' views keep theirs.
     */
    static void freshGlide() throws Exception {
        // Writing null into Glide's static "glide" field makes the next Glide use build a new
        // instance. setAccessible lets the write happen whatever the field's access level is.
        java.lang.reflect.Field field = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void startGlideAfresh() throws Exception {
        // This runs before every test in the class, so no test starts with a Glide left over from
        // another.
        freshGlide();
    }

    /** Singletons outlive a test's Application under Robolectric; start them afresh. */
    static void reset(Class<?> singleton) throws Exception {
        // The class must declare a static field named exactly "instance". Without one,
        // getDeclaredField throws NoSuchFieldException, and on a non-static field set(null, ...)
        // fails, so either way the test fails.
        java.lang.reflect.Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void loadingDialogShowsItsMessageAndBackCancelTellsItContinues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.create(activity, "Preparing");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Preparing", ((TextView) dialog.findViewById(R.id.dialog_loading_text_view)).getText().toString());
        dialog.cancel();
        // Idling lets any work that cancel posted to the main looper run before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.progress_bar_toast_action_continuing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeSuggestionRowShowsItsFeatureAndOpensItsEditTool() {
        // Both storage permissions are granted before the activity is built, so MainActivity
        // starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_extra_show_home", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.ev);
        // Row 0 is the menu; row 1 the first hot feature (index 6, the lipstick tool).
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // Row 1's eu and er text views show the feature's title and text, checked against the
        // strings a9z and wy.
        assertEquals(main.getString(R.string.a9z), ((TextView) row.itemView.findViewById(R.id.eu)).getText().toString());
        assertEquals(main.getString(R.string.wy), ((TextView) row.itemView.findViewById(R.id.er)).getText().toString());
        // Clicking the et view starts AlbumActivity. The -1 default below would reveal a missing
        // edit-tab extra; the test expects the tab to be 10.
        row.itemView.findViewById(R.id.et).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("intent_extra_edit_tab", -1));
    }

    @Test
    public void settingsStorageDenialForGoodExplainsInADialog() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED. The test sends a denied result for request code
        // 1 and expects a dialog to be showing afterwards.
        settings.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabBecomesClickableOnceItsIconLoads() {
        List<Integer> clicked = new ArrayList<>();
        // The listener passed to the adapter appends each clicked position to the list, so the
        // list records which tab was clicked.
        LiveStickerTabAdapter adapter = new LiveStickerTabAdapter(0, new ArrayList<>(), clicked::add);
        NewMarkImageView tab = new NewMarkImageView(RuntimeEnvironment.getApplication());
        // performClick returns false because no click listener is attached before the icon is
        // ready.
        assertFalse(tab.performClick());
        // Delivering a loaded drawable for position 2 is what attaches the click handling. After
        // that, a click reports 2.
        new TabImageClickCallback(adapter, tab, 2).onResourceReady(new ColorDrawable(Color.RED), null, null, null, true);
        tab.performClick();
        assertEquals("[2]", clicked.toString());
    }

    @Test
    public void packageMonitorFollowsInstallsAndRemovals() throws Exception {
        // Resetting first makes getInstance build a monitor against this test's Application and
        // package manager.
        reset(PackageMonitor.class);
        Application app = RuntimeEnvironment.getApplication();
        PackageMonitor monitor = PackageMonitor.getInstance();
        assertFalse(monitor.isInstalled("com.instagram.android"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        // The package is installed in the shadow package manager and also announced by broadcast.
        // The idle that follows lets the monitor's receiver see it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.instagram.android")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isInstalled("com.instagram.android"));
        // An update: a replacing removal, then a replacing add.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.instagram.android"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // With EXTRA_REPLACING set on both the removal and the add, the package still counts as
        // installed once the pair has been handled.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.instagram.android"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isInstalled("com.instagram.android"));
        // A removal without the replacing flag is the one that drops the package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.instagram.android")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isInstalled("com.instagram.android"));
    }

    @Test
    public void sessionBroadcastsAreRelayedUnderTheFrameworkPermission() {
        Application app = RuntimeEnvironment.getApplication();
        boolean relayed = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The |= keeps any earlier match. It is enough for one registered receiver to listen
            // for both session actions under the app's security permission.
            relayed |= wrapper.intentFilter.hasAction("hs.app.session.SESSION_START")
                    && wrapper.intentFilter.hasAction("hs.app.session.SESSION_END")
                    && SecurityPermissions.getSecurityPermission(app).equals(wrapper.broadcastPermission);
        }
        assertTrue(relayed);
    }

    @Test
    public void newMarkStaysUntilItsOwnKeyIsVisited() throws Exception {
        reset(FeatureNewMarkManager.class);
        // Visits stored by earlier tests stay in SharedPrefs' cached stores: start from this test's own prefs.
        java.lang.reflect.Field stores = SharedPrefs.class.getDeclaredField("instances");
        stores.setAccessible(true);
        ((java.util.Map<?, ?>) stores.get(null)).clear();
        FeatureNewMarkManager marks = FeatureNewMarkManager.getInstance();
        // The shipped config marks the live sticker "dog" and the sticker group "party" as new.
        assertTrue(marks.hasNewMark(FeatureNewMarkManager.storeLivesticker));
        // Visiting the store key clears only that key. The camera and home keys stay marked, so
        // each key tracks its own visit, and storeFilter was never marked.
        marks.markVisited(FeatureNewMarkManager.storeLivesticker);
        assertFalse(marks.hasNewMark(FeatureNewMarkManager.storeLivesticker));
        assertTrue(marks.hasNewMark(FeatureNewMarkManager.cameraLivesticker));
        assertTrue(marks.hasNewMark(FeatureNewMarkManager.homeEffects));
        assertFalse(marks.hasNewMark(FeatureNewMarkManager.storeFilter));
    }

    @Test
    public void locationHelperPrefersTheGpsFixWhileReceiving() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        LocationHelper helper = new LocationHelper(app);
        // Receiving has to be on before the fixes are simulated, or the helper would not collect
        // them.
        helper.setReceiving(true);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(1);
        // The network fix reports latitude 1 and the GPS fix, sent after it, reports latitude 2.
        // The test expects 2.
        shadowOf(manager).simulateLocation(network);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(2);
        shadowOf(manager).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(helper.getLastLocation());
        assertEquals(2, helper.getLastLocation().getLatitude(), 0);
        // Turning receiving off also clears the last location, so getLastLocation returns null
        // afterwards.
        helper.setReceiving(false);
        assertNull(helper.getLastLocation());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flippedBitmapMirrorsItsPixels() {
        // NATIVE graphics mode gives real pixel storage. In a 4-wide bitmap, x = 0 mirrors to 4 -
        // 1 - 0 = 3 on the same row.
        Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.RED);
        Bitmap flipped = BitmapUtils.flipBitmap(photo, 0);
        assertEquals(Color.RED, flipped.getPixel(3, 0));
    }

    @Test
    public void loadingDotsCountUpThroughTheirCycleWhileShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsView dots = new LoadingDotsView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(dots);
        TextView text = dots.findViewById(R.id.z0);
        // Robolectric ends the endless animator early; step it through its 1.3 s cycle instead.
        List<String> shown = new ArrayList<>();
        // Over the 1300 ms cycle these times fall at fractions 0, 0.4, 0.55 and 0.8. At those
        // points the text is expected to read empty, one, two and three dots.
        for (long at : new long[]{0, 520, 715, 1040}) {
            dots.animator.setCurrentPlayTime(at);
            shown.add(text.getText().toString());
        }
        assertEquals(Arrays.asList("", ".", "..", "..."), shown);
    }

    @Test
    public void savePageStartsSavingWhenThePhotoTransitionEnds() {
        // The photo is handed over through a static field, set before the activity starts.
        SavePhotoActivity.photoBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavePhotoActivity.class)).setup().get();
        // The save waits for the shared photo's transition (or the one-second timer).
        assertNotNull(SavePhotoActivity.photoBitmap);
        ViewGroup root = save.findViewById(android.R.id.content);
        TransitionManager.beginDelayedTransition(root, save.getWindow().getSharedElementEnterTransition());
        // The pre-draw dispatch starts the delayed shared-element transition. The page is then
        // expected to have taken the photo, leaving the static null.
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertNull(SavePhotoActivity.photoBitmap);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePageShowsTheNextShopEntryAndOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "entry.png");
        // The entry's image is a real 8x8 PNG in the cache directory, so the slot can load it from
        // a local path.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> entry = new HashMap<>();
        entry.put("name", "deals");
        entry.put("imageurl", image.getAbsolutePath());
        entry.put("link", "http://127.0.0.1:18090/deals.html");
        Map<String, Object> shop = new HashMap<>();
        shop.put("camera_entry", new ArrayList<>());
        shop.put("save_entry", Collections.singletonList(entry));
        // The A/B switch and the entry list come from the config.
        RemoteConfig2.setProvider(new AssetConfigProvider(app) {
            @Override
            public Map<String, ?> getMap(String... keys) {
                if (Arrays.asList(keys).equals(Arrays.asList("Autopilot", "topic-72zb9eo2q"))) {
                    return Collections.singletonMap("aliexpress_enabled", true);
                }
                return Arrays.asList(keys).equals(Arrays.asList("Application", "Ads", "aliexpress")) ? shop : super.getMap(keys);
            }
        });
        // Resetting before the activity starts makes AliExpressAds read the provider set above.
        // The second reset at the end keeps this state out of later tests.
        reset(AliExpressAds.class);
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class,
                new Intent(app, SavePhotoActivity.class)).setup().get();
        // The result uses request code 3, the same code the entry's link is opened with further
        // down.
        save.onActivityResult(3, Activity.RESULT_OK, null);
        ImageView slot = save.findViewById(R.id.qm);
        // The slot only gets a click listener after its image has loaded, so the test waits for
        // that first.
        waitFor(slot::hasOnClickListeners);
        assertNotNull(slot.getDrawable());
        slot.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(save).getNextStartedActivityForResult();
        assertEquals(3, opened.requestCode);
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("http://127.0.0.1:18090/deals.html", opened.intent.getDataString());
        reset(AliExpressAds.class);
    }

    @Test
    public void makeupPagesAllRefreshWhenAnotherPackIsSelected() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(host);
        host.setContentView(pager);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(host, null, pager);
        // Both categories need entries in the shared packItemsEdit map before the adapter builds
        // pages for them. They are removed at the end.
        MakeUpManager.getInstance().packItemsEdit.put("Hot", new ArrayList<>());
        MakeUpManager.getInstance().packItemsEdit.put("Glam", new ArrayList<>());
        adapter.categories = new ArrayList<>(Arrays.asList("Hot", "Glam"));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        int[] refreshed = new int[1];
        // After idling, each pager child is a category's RecyclerView. An observer on each counts
        // onChanged calls.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((RecyclerView) pager.getChildAt(i)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshed[0]++;
                }
            });
        }
        pager.setCurrentItem(1);
        // Selecting page 1 refreshes both pages once each, which makes the count 2.
        assertEquals(2, refreshed[0]);
        MakeUpManager.getInstance().packItemsEdit.keySet().removeAll(adapter.categories);
    }

    @Test
    public void storeTabPageIsShownOnlyWhileItsTabIsSelected() {
        // Clearing the log first means the counts below come only from this test's events.
        ShadowLog.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorePageActivity.class)
                .putExtra("intent_key_default_tab", "tab_sticker");
        StorePageActivity store = Robolectric.buildActivity(StorePageActivity.class, intent).setup().get();
        ViewPager pager = store.findViewById(R.id.gm);
        shadowOf(Looper.getMainLooper()).idle();
        // The store opens on the sticker tab, so the filter page has logged nothing yet.
        assertEquals(0, shownLogs("filterStorePageShowed"));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownLogs("filterStorePageShowed"));
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the filter tab and selecting it again logs a second show, so each selection is
        // counted.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shownLogs("filterStorePageShowed"));
    }

    private static int shownLogs(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            // Only EventLogger entries whose message matches the event name exactly are counted.
            count += event.equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void backKeyOnTheHomePageLeavesOnRelease() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_extra_show_home", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View home = null;
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            // The view of the last HomeFragment found is kept. If there is no HomeFragment, home
            // stays null and the key dispatch below throws.
            home = page instanceof HomeFragment ? page.getView() : home;
        }
        // Key down alone does not finish the activity. Only the release is handled, and that
        // release finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void holdingAFilterCardRevealsItsOriginalUntilRelease() throws Exception {
        // The content server is stopped in the finally block, so it does not outlive a failing
        // test.
        ContentServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterGroupActivity.class)
                    .putExtra("filter_info_bundle", FilterAssets.getFilterGroups().get(0));
            FilterGroupActivity activity = Robolectric.buildActivity(FilterGroupActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.a27);
            FilterViewHolder card = (FilterViewHolder) list.findViewHolderForAdapterPosition(1);
            // The card answers touches once its thumbnail and then its original have loaded.
            waitFor(() -> shadowOf(card.thumbnail).getOnTouchListener() != null);
            // The touch down happens at time 0 and hides the thumbnail.
            card.thumbnail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(View.INVISIBLE, card.thumbnail.getVisibility());
            // The reveal animation clips the card; it ends showing the whole width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals(card.thumbnail.getWidth(), ViewCompat.getClipBounds(card.thumbnail).width());
            // The release at 600 ms shows the thumbnail again.
            card.thumbnail.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(View.VISIBLE, card.thumbnail.getVisibility());
        } finally {
            ContentServer.stop();
        }
    }
}
