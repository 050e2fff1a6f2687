package com.velvoro.camera.editor.master;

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
import android.widget.TextView;

import com.keyboard.colorcam.widget.NewMarkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Core's own jobs as their hosts use them: dialogs, home rows, tabs, system receivers, new marks, location. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /** Singletons outlive a test's Application under Robolectric; start them afresh. */
    private static void reset(Class<?> singleton) throws Exception {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.progress_bar_toast_action_continuing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeSuggestionRowShowsItsFeatureAndOpensItsEditTool() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_extra_show_home", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.ev);
        // Row 0 is the menu; row 1 the first hot feature (index 6, the lipstick tool).
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(main.getString(R.string.a9z), ((TextView) row.itemView.findViewById(R.id.eu)).getText().toString());
        assertEquals(main.getString(R.string.wy), ((TextView) row.itemView.findViewById(R.id.er)).getText().toString());
        row.itemView.findViewById(R.id.et).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("intent_extra_edit_tab", -1));
    }

    @Test
    public void settingsStorageDenialForGoodExplainsInADialog() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabBecomesClickableOnceItsIconLoads() {
        List<Integer> clicked = new ArrayList<>();
        LiveStickerTabAdapter adapter = new LiveStickerTabAdapter(0, new ArrayList<>(), clicked::add);
        NewMarkImageView tab = new NewMarkImageView(RuntimeEnvironment.getApplication());
        assertFalse(tab.performClick());
        new TabImageClickCallback(adapter, tab, 2).onResourceReady(new ColorDrawable(Color.RED), null, null, null, true);
        tab.performClick();
        assertEquals("[2]", clicked.toString());
    }

    @Test
    public void packageMonitorFollowsInstallsAndRemovals() throws Exception {
        reset(PackageMonitor.class);
        Application app = RuntimeEnvironment.getApplication();
        PackageMonitor monitor = PackageMonitor.getInstance();
        assertFalse(monitor.isInstalled("com.instagram.android"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.instagram.android")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isInstalled("com.instagram.android"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.instagram.android")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isInstalled("com.instagram.android"));
    }

    @Test
    public void sessionBroadcastsAreRelayedUnderTheFrameworkPermission() {
        Application app = RuntimeEnvironment.getApplication();
        boolean relayed = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            relayed |= wrapper.intentFilter.hasAction("hs.app.session.SESSION_START")
                    && wrapper.intentFilter.hasAction("hs.app.session.SESSION_END")
                    && SecurityPermissions.getSecurityPermission(app).equals(wrapper.broadcastPermission);
        }
        assertTrue(relayed);
    }

    @Test
    public void newMarkStaysUntilItsOwnKeyIsVisited() throws Exception {
        reset(FeatureNewMarkManager.class);
        FeatureNewMarkManager marks = FeatureNewMarkManager.getInstance();
        // The shipped config marks the live sticker "dog" and the sticker group "party" as new.
        assertTrue(marks.hasNewMark(FeatureNewMarkManager.storeLivesticker));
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
        helper.setReceiving(true);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(1);
        shadowOf(manager).simulateLocation(network);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(2);
        shadowOf(manager).simulateLocation(gps);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(helper.getLastLocation());
        assertEquals(2, helper.getLastLocation().getLatitude(), 0);
        helper.setReceiving(false);
        assertNull(helper.getLastLocation());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flippedBitmapMirrorsItsPixels() {
        Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.RED);
        Bitmap flipped = BitmapUtils.flipBitmap(photo, 0);
        assertEquals(Color.RED, flipped.getPixel(3, 0));
    }
}
