/*
 * Each test builds a real activity under Robolectric, clicks a view or calls an entry method, then
 * takes the next started Intent from a shadow and checks its target class and extras. openHome and
 * homeOf are the shared setup: openHome builds MainActivity with the show-home extra and drains
 * the main looper, and homeOf finds the HomeFragment whose views receive the clicks. openHome is
 * static and package-private, and the editor tests reuse it. getNextStartedActivity removes the
 * intent it returns, so successive calls in one test read the starts in order.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.keyboard.colorcam.funnyquiz.Quiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The home page's own routes (settings, the camera page, the menu and hot-feature rows, the funny quiz, the zodiac pages) and the challenge page. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutesTest {

    /**
     * Setup runs create, start and resume. Idling the main looper afterwards runs the work those
     * callbacks posted, so the fragments and their views exist when a test looks them up.
     */
    static MainActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_extra_show_home", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first attached HomeFragment. An AssertionError here gives a clear message
     * instead of a NullPointerException at the first view lookup.
     */
    private static HomeFragment homeOf(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void settingsIconOpensSettingsAndBackQuits() {
        MainActivity main = openHome();
        View page = homeOf(main).getView();
        // The assertion below requires this click to start SettingsActivity directly, with no step
        // in between.
        page.findViewById(R.id.ew).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Back on the home page is logged as quitting before the activity gets it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The whole message text is compared, so the key, value and map formatting must stay
        // exactly as written.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.equals("quit_app {quit_way=back}")));
    }

    @Test
    public void cameraButtonSwitchesToCameraPage() {
        MainActivity main = openHome();
        homeOf(main).getView().findViewById(R.id.ep).performClick();
        // The pager is read only after idling, so any work the click posted has run; item 1 is the
        // second page, counting from zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.w9)).getCurrentItem());
    }

    @Test
    public void menuRowAndHotFeatureRowOpenTheirPages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openHome();
        RecyclerView rows = homeOf(main).getView().findViewById(R.id.ev);
        // The menu row's effects icon opens the store on its live-sticker tab.
        RecyclerView menu = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.eq);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // relies on setup having laid out both the outer list and the nested one in row 0.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StorePageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("tab_live_sticker", store.getStringExtra("intent_key_default_tab"));
        // The first hot feature (lipstick) picks a photo for the editor's lipstick tab.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(10, album.getIntExtra("intent_extra_edit_tab", -1));
        assertEquals(EditEntryType.EffectSource.HotFeatures, album.getSerializableExtra("intent_extra_entry_type"));
    }

    @Test
    public void quizPhotoLeadsToResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class).setup();
        QuizActivity quizActivity = controller.get();
        RecyclerView list = quizActivity.findViewById(R.id.a1l);
        // There is one row per quiz in the repository, so adding a quiz changes both counts alike.
        assertEquals(QuizRepository.getQuizzes().size(), list.getAdapter().getItemCount());
        // The row's button turns on once the quiz picture has loaded; it reports the quiz here.
        quizActivity.onQuizSelected(QuizRepository.getQuizzes().get(0));

        Intent capture = shadowOf(quizActivity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries the system image-capture action but names MainActivity as its
        // component, so the app's own camera answers it.
        assertEquals(MainActivity.class.getName(), capture.getComponent().getClassName());
        // Delivers RESULT_OK with an empty data intent, as if the capture had finished. The next
        // started intent must then be the result screen.
        shadowOf(quizActivity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent result = shadowOf(quizActivity).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        Quiz quiz = result.getParcelableExtra(QuizRepository.EXTRA_QUIZ);
        assertEquals(QuizRepository.getQuizzes().get(0).title, quiz.title);
    }

    @Test
    public void challengeJoinOpensFacebookPageAndCloseLeaves() {
        // The launch helper starts the page from the application context, so its intent is read
        // from the application's shadow and then used to build the activity with exactly those
        // extras.
        ChallengeActivity.launch(RuntimeEnvironment.getApplication(), "test");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class, launch).setup().get();
        // Without the Facebook app the page's URL opens in a browser.
        challenge.findViewById(R.id.f6).performClick();
        Intent facebook = shadowOf(challenge).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(InstagramUtils.getFacebookUrl(), facebook.getDataString());
        challenge.findViewById(R.id.f9).performClick();
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void instagramChallengeSharesPhotoWithHashtagCopied() {
        // Only the URI is passed on, so no file is written at this path.
        Uri photo = Uri.parse("file:///sdcard/challenge.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstagramChallengeActivity.class)
                .putExtra("EXTRA_PHOTO_URI", photo);
        InstagramChallengeActivity page = Robolectric.buildActivity(InstagramChallengeActivity.class, intent).setup().get();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#sweetcamera", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.a_h).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.a33).getVisibility());
        page.findViewById(R.id.a_v).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The started intent is the send itself rather than a chooser wrapping it, and it names
        // one package, so only that app can receive it.
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pickedZodiacSignIsKeptAndShown() {
        ZodiacIntroActivity intro = Robolectric.buildActivity(ZodiacIntroActivity.class).setup().get();
        ListView signs = intro.findViewById(R.id.home_zodiac_list);
        // A null view with position 4 and id 4 calls the list's item click listener without
        // needing a bound row.
        signs.performItemClick(null, 4, 4);
        assertEquals(4, ZodiacConfig.getInstance().zodiacNumber);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ZodiacActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("zodiac_number", -1));
        ZodiacActivity sign = Robolectric.buildActivity(ZodiacActivity.class, next).setup().get();
        // The shown name is entry 4 of the signs array, the same index picked above, so the list
        // and the page must use the same order.
        assertEquals(sign.getResources().getStringArray(R.array.home_zodiac_signs)[4],
                ((TextView) sign.findViewById(R.id.home_zodiac_name)).getText().toString());
    }
}
