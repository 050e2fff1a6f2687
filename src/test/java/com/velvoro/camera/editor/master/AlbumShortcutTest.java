/*
 * Drives AlbumShortcutActivity under Robolectric. Each test builds and sets up the activity, then
 * runs the main looper for five simulated seconds so the ad can load. It then clicks one of the
 * ad's views and checks the outcome: either the AlbumActivity intent with its shortcut-origin
 * extra, or the log lines written while AdLog2 logging is on.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumShortcutTest {
    @Test
    public void shortcutShowsTheAdThenOpensTheAlbum() {
        AlbumShortcutActivity shortcut = Robolectric.buildActivity(AlbumShortcutActivity.class).setup().get();
        // Moves the paused main looper's clock on 5 s and runs the posted and delayed work due by
        // then; the clicks below assume the ad's views exist after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the native ad came (test ad) and waits; its skip button opens the album
        assertFalse(shortcut.isFinishing());
        shortcut.findViewById(R.id.a5c).performClick();

        Intent album = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("intent_extra_album_from_shortcut", album.getStringExtra("intent_extra_album_from_key"));
        // Opening the album also finishes the shortcut activity, so it does not stay behind the
        // album.
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void tapOnTheAdTitleReportsTheClick() {
        AlbumShortcutActivity shortcut = Robolectric.buildActivity(AlbumShortcutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Logging is on only around the click; the finally block turns it off again even if the
        // click throws.
        AdLog2.setEnabled(true);
        try {
            shortcut.findViewById(R.id.ad_title).performClick();
        } finally {
            AdLog2.setEnabled(false);
        }
        // the stand-in heard the click (opened) and the ad counted it
        assertTrue(ShadowLog.getLogsForTag("DfpNativeAdapter").stream().anyMatch(log -> log.msg.equals("onAdOpened()")));
        assertTrue(ShadowLog.getLogsForTag("AcbNativeAd").stream().anyMatch(log -> log.msg.startsWith("clicked")));
    }
}
