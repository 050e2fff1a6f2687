/*
 * Each result-screen test sends a LuckyAwardKey in the key_type extra and steps the main looper
 * clock until the box animation has given way to the details. It then checks texts, the shared
 * LuckyGameManager state and the next started activity. Expected strings are built from the same
 * RewardGroup objects the screen reads, so they hold whatever counts earlier grabs left behind.
 * The gift-list test binds GiftAdapter by hand, with no RecyclerView around it.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bravoria.lucky.lucky.LuckyGiftDetailsActivity;
import com.bravoria.lucky.lucky.LuckyPiecesDetailActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A lucky grab's result card (a reward piece, a coupon), the pieces screen, and the gift list. */
@RunWith(RobolectricTestRunner.class)
public class LuckyGiftTest {

    /** The result screen loops its star and glow animations, so frames come only as the test steps the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the result screen for a key and waits out the 1000 ms delay and the box animation. */
    private static LuckyGiftDetailsActivity open(String type, int index, String couponKey) {
        // couponKey is null for piece awards and names the coupon only for coupon awards.
        LuckyAwardKey key = new LuckyAwardKey();
        key.type = type;
        key.index = index;
        key.couponKey = couponKey;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyGiftDetailsActivity.class);
        intent.putExtra("key_type", key);
        LuckyGiftDetailsActivity activity = Robolectric.buildActivity(LuckyGiftDetailsActivity.class, intent).setup().get();
        // Right after setup the details are still hidden, which shows they wait for the delay.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.detail_view_container).getVisibility());
        // 200 steps of 16 ms move the clock 3200 ms, well past the 1000 ms delay. Each idleFor
        // runs the tasks and paused frames that fall due in its slice.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_view_container).getVisibility());
        assertEquals(View.GONE, activity.getBoxView().getVisibility());
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pieceIsCollectedAndOpensItsGroup() {
        // Piece index 2 is shown as "3", so the label counts pieces from one.
        LuckyGiftDetailsActivity activity = open("lipstick", 2, null);
        assertEquals("3", text(activity, R.id.tv_piece_number));
        RewardGroup group = LuckyGameManager.getRewardGroups().get("lipstick");
        // The grab is recorded in the shared group, and the tips text is formatted with that
        // group's collectCount.
        assertTrue(group.fragments.get(2).collectCount > 0);
        assertEquals(activity.getString(R.string.lucky_collect_piece_number_tips, group.collectCount), text(activity, R.id.tv_collect));

        activity.findViewById(R.id.iv_action).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuckyPiecesDetailActivity.class.getName(), next.getComponent().getClassName());
        // Here key_type is a plain String naming the group, unlike the LuckyAwardKey the result
        // screen takes under the same key.
        assertEquals("lipstick", next.getStringExtra("key_type"));

        LuckyPiecesDetailActivity pieces = Robolectric.buildActivity(LuckyPiecesDetailActivity.class, next).setup().get();
        assertEquals(group.collectCount + "/9", text(pieces, R.id.tv_collect));
        GridView grid = pieces.findViewById(R.id.gv_pieces);
        assertEquals(9, grid.getAdapter().getCount());
        // The grid has nine pieces, and the one collected above is drawn at full alpha.
        assertEquals(1f, grid.getAdapter().getView(2, null, grid).getAlpha(), 0f);
    }

    @Test
    public void couponShowsCodeOpensPageAndCopiesCode() {
        // The game follows the config: a change loads the coupons again.
        LuckyGameManager.getCoupons().clear();
        // Clearing before the refresh makes the coupon below come only from the reloaded config.
        RemoteConfig2.refresh();
        LuckyGiftDetailsActivity activity = open("coupon", 0, "shop10");
        assertEquals("10% off", text(activity, R.id.tv_coupon_title));
        assertEquals("LUCKY10", text(activity, R.id.tv_coupon_code));

        activity.findViewById(R.id.iv_action).performClick();
        WebView page = activity.findViewById(R.id.gift_coupon_wb);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("http://127.0.0.1:18090/lucky/coupon.html", shadowOf(page).getLastLoadedUrl());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same click that opened the page copied the code to the clipboard.
        assertEquals("LUCKY10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back first closes the page, then the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, page.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void giftListShowsProgressAndOpensPreview() {
        // A bare Activity serves as the adapter's context, so the start triggered by the click is
        // recorded on its shadow.
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        GiftAdapter adapter = new GiftAdapter(activity);
        // Position 0 is the first group in the map's iteration order, so the expected values are
        // read back from adapter.gifts instead of being named.
        adapter.gifts = new ArrayList<>(LuckyGameManager.getRewardGroups().values());
        // The holder is created and bound by direct calls; the FrameLayout only serves as the
        // parent for inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        RewardGroup group = adapter.gifts.get(0);
        assertEquals(group.collectCount + "/9", ((TextView) holder.itemView.findViewById(R.id.tv_collect)).getText().toString());

        holder.itemView.findViewById(R.id.iv_image).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(group.name, next.getStringExtra("key_type"));
        // The pieces screen is started in its preview mode for the tapped group.
        assertEquals("preview", next.getStringExtra(LuckyPiecesDetailActivity.EXTRA_MODE));
    }
}
