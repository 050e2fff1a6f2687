/*
 * Each test builds its own host activity or component with Robolectric and checks one visible
 * outcome: a started intent, a finishing page, a log line, a dialog's state or an order of events.
 * Tests that need network content start the local content server. Work that finishes on other
 * threads is polled with waitFor, and work scheduled on the clock with waitOnClock. Flags, filter
 * state, downloads and ad loads live in shared singletons, so the recommendation tests set or
 * reset them before use.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static com.velvoro.camera.editor.master.CameraPageTest.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.weather.plugin.AcbWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The home area's smaller jobs: the daily recommendation, the follow dialog, the email-confirm page, the shortcut receiver, the weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void followDialogOpensSocialPageAndCloseDismisses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FollowUsDialog dialog = new FollowUsDialog(host, null, "Follow us", "save_page");
        dialog.show();
        assertEquals("Follow us", ((TextView) dialog.findViewById(R.id.lp)).getText().toString());
        // The social-link click starts an activity for result with request code 2 and the VIEW
        // action, and stores a click time. The dialog stays showing, and only the close view
        // dismisses it, setting closeAction to 1.
        dialog.findViewById(R.id.li).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2, facebook.requestCode);
        assertEquals(Intent.ACTION_VIEW, facebook.intent.getAction());
        assertTrue(dialog.clickTime > 0);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lh).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, dialog.closeAction);
    }

    @Test
    public void emailConfirmShowsAddressAndConfirmCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailConfirmActivity.class)
                .putExtra("email", "me@example.com");
        EmailConfirmActivity page = Robolectric.buildActivity(EmailConfirmActivity.class, intent).setup().get();
        // The expected text is built from the same format resource and address extra, so the check
        // holds whatever the resource's wording.
        assertEquals(page.getString(R.string.u9, "me@example.com"),
                ((TextView) page.findViewById(R.id.ls)).getText().toString());
        page.findViewById(R.id.gi).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shortcutPermissionReceiverLogsTheAllowClick() {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is delivered on the main looper. Idling runs the receiver before the
        // EventLogger logs are searched for the event name.
        app.sendBroadcast(new Intent(app, ShortcutPermissionReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream()
                .anyMatch(log -> log.msg.equals("created_shortcut_permission_allow_clicked")));
    }

    @Test
    public void weatherFromIpLocationAndServiceFallsBackToTodaysCache() throws InterruptedException {
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Without location permission the place comes from the IP-location service.
        WeatherLocation.getInstance().requestLocation(app);
        // The lookup completes off the test thread, so waitFor polls until a cached location
        // exists before the city is read.
        waitFor(() -> WeatherLocation.getCachedLocation() != null);
        assertEquals("Paris", WeatherLocation.getCity());

        // The weather screen asks the weather service for that place.
        WeatherSettings.startWeatherActivity(app);
        // startWeatherActivity starts the screen from the application context, so its intent is
        // taken from the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("showOnLocked", false));
        AcbWeatherActivity screen = Robolectric.buildActivity(AcbWeatherActivity.class, open).setup().get();
        // The screen's first content child shows the condition name once the weather service
        // answers, and waitFor polls until it does.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> "PARTLY_CLOUDY".equals(shown.getText().toString()));
        assertEquals("PARTLY_CLOUDY", shown.getText().toString());

        // With the service gone, today's cached answer is delivered.
        ContentServer.stop();
        // One-element arrays let the callback lambda hand values back to the test thread.
        final WeatherResult[] answer = new WeatherResult[1];
        final boolean[] done = new boolean[1];
        new WeatherQuery(app, (succeeded, result) -> {
            answer[0] = succeeded ? result : null;
            done[0] = true;
        }).query();
        waitFor(() -> done[0]);
        // answer[0] is null unless succeeded was true, so this line also requires the query to
        // report success with the cached forecast while the server is down.
        assertEquals(WeatherResult.Condition.PARTLY_CLOUDY, answer[0].forecasts.get(0).getCondition());
    }

    @Test
    public void dailyRecommendationVideoRewardsOnce() throws Exception {
        DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", true);
        // warm2 is locked: its download waits for a video. (Flags, filters, downloads and ad loads are shared: an
        // earlier test's video, download or load may have changed them.)
        DailyRecommendTracker.setFlag("dailyRecommend", "need_watch_video", true);
        FilterAssets.findFilter("warm2").needUnlock = true;
        CoreJobsTest.reset(DownloadManager2.class);
        CoreJobsTest.reset(DailyRecommendManager.class);
        CoreJobsTest.reset(RewardAdManager.class);
        ContentServer.start();
        DailyRecommendManager manager = DailyRecommendManager.getInstance();
        // The recommended item is set directly to warm2, which was just marked as needing an
        // unlock.
        manager.recommendItem = new RecommendItem(FilterAssets.findFilter("warm2"));
        final java.util.List<String> events = new java.util.ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.show(host, new DailyRecommendManager.RecommendListener() {
            @Override
            public void onCancelled(RecommendItem item) {
                // onCancelled is recorded as downloaded and onCompleted as rewarded. The exact
                // list check then requires each to happen once, with the reward first.
                events.add("downloaded");
            }

            @Override
            public void onCompleted(RecommendItem item) {
                events.add("rewarded");
            }

            @Override
            public void onUnlocked(RecommendItem item) {
            }
        });
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardVideoDialog && ShadowDialog.getLatestDialog().isShowing());
        // Pressing the reward button starts the video flow that the two waits below drive to
        // completion.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_reward_button).performClick();
        // the video's load and show run on the clock; the download on its own thread
        waitOnClock(() -> !events.isEmpty());
        waitFor(() -> events.contains("downloaded"));
        assertEquals("[rewarded, downloaded]", events.toString());
    }

    @Test
    public void dailyRecommendationShowsOnTheCameraPageAndCloses() throws InterruptedException {
        // A fresh install in its second session: the shipped config switches the feature on.
        SharedPrefs.getInstance("daily_recommend_tracker").clear();
        // Both the tracker's and the manager's prefs are cleared, and a session count of 2 is
        // stored before the camera page opens.
        DailyRecommendManager.prefs.clear();
        SharedPrefs.getInstance(AppConfig.PREFS).putInt(AppConfig.KEY_SESSION_COUNT, 2);
        ContentServer.start();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent("com.action.keyboard.colorcam.open.camera"));
        MainActivity main = CameraPageTest.openCamera(controller);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardVideoDialog && ShadowDialog.getLatestDialog().isShowing());
        RewardVideoDialog dialog = (RewardVideoDialog) ShadowDialog.getLatestDialog();
        // The dialog's title must match the pc string resource.
        assertEquals(main.getString(R.string.pc), ((TextView) dialog.findViewById(R.id.home_reward_title)).getText().toString());
        dialog.findViewById(R.id.home_reward_close).performClick();
        assertFalse(dialog.isShowing());
        // Off again for the tests that follow, as after a download from the store.
        DailyRecommendTracker.setFlag("dailyRecommend", "recommended_enabled", false);
        // Pausing, stopping and destroying the activity ends its lifecycle before the next test
        // runs.
        controller.pause().stop().destroy();
    }
}
