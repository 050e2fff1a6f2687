/*
 * Checks the WhatsApp junk screens end to end under Robolectric. Each test writes zero-filled
 * files into the WhatsApp/Media tree of the emulated external storage and has the JunkManager
 * singleton scan that tree before any activity is built, so the screens show the scan's results.
 * The tests then drive the activities by clicking their views and check that the files are gone
 * and that the lists and size totals are rebuilt. Both tests share the singleton and the storage,
 * so each one scans its own files first.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static com.velvoro.camera.editor.master.PhotoCleanerScanTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppJunkCleanTest {
    /**
     * Writes `bytes` zero bytes, so the file's length equals `bytes`; mkdirs also creates nested
     * folders such as "WhatsApp Images/Sent". The returned File lets a test check later that the
     * file was deleted.
     */
    private static File media(String folder, String name, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void cleaningSelectedSectionsDeletesTheirFilesAndRebuildsTheList() throws Exception {
        File received = media("WhatsApp Images", "IMG-3.jpg", 1000);
        File sent = media("WhatsApp Images/Sent", "IMG-4.jpg", 2000);
        // The scan runs before the activity is built, so the screen finds both images in the
        // singleton's results.
        JunkManager.getInstance().scan(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media"));

        // This extra picks the image category of the junk screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsAppJunkActivity.class)
                .putExtra("WHATS_APP_JUNK_TYPE", "WHATS_APP_JUNK_IMAGE");
        WhatsAppJunkActivity screen = Robolectric.buildActivity(WhatsAppJunkActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.fx);
        // Lays the list out so that findViewHolderForAdapterPosition returns bound holders for the
        // rows.
        layOut(list);
        // ad header, "Received" section with its row, "Sent" section with its row
        assertEquals(5, list.getAdapter().getItemCount());
        // A tapped image opens the in-app preview with its file size.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.qa).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(received.getPath(), preview.getStringExtra("PICTURE_PATH"));
        PhotoPreviewActivity2 shown = Robolectric.buildActivity(PhotoPreviewActivity2.class, preview).setup().get();
        // The preview formats the size of the 1000-byte file written above, so both sides use the
        // same formatter on the same value.
        assertEquals(new FileSizeFormatter(1000).text, ((TextView) shown.findViewById(R.id.ac2)).getText().toString());
        // Position 1 is the "Received" section header; after the click the list is laid out again
        // before position 3, the "Sent" header, is clicked. Together the two clicks select one
        // file from each section.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pt).performClick();
        layOut(list);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.pt).performClick();
        assertEquals(2, screen.selectedFiles.size());

        screen.findViewById(R.id.fv).performClick();
        // Idles the main looper for four seconds so that delayed work runs and the confirm dialog
        // exists before its abx button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.abx).performClick();

        assertFalse(received.exists());
        assertFalse(sent.exists());
        // No files remain, so even the ad header row is gone.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void summaryOpensTheImageListWhoseDeleteRemovesTheFiles() throws Exception {
        File first = media("WhatsApp Images", "IMG-1.jpg", 1000);
        File second = media("WhatsApp Images/Sent", "IMG-2.jpg", 2000);
        media("WhatsApp Video", "VID-1.mp4", 4000);
        JunkManager.getInstance().scan(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media"));

        JunkCleanActivity summary = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // 7000 is 1000 + 2000 + 4000, the two images and the video together.
        assertEquals(new FileSizeFormatter(7000).text, ((TextView) summary.findViewById(R.id.s4)).getText().toString());
        summary.findViewById(R.id.abv).performClick();
        assertEquals(ImageListActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        // Only the two images are listed; the video is left out.
        assertEquals(2, list.adapter.getImages().size());
        // A tapped photo opens the pager at it; a swipe moves the counter, the check box selects in the list's set.
        Intent detail = PhotoCleanerScanTest.tapFirstPhoto(list);
        assertEquals(-1, detail.getIntExtra("EXTRA_PHOTO_GROUP_DATA", 0));
        // `at` is the index of the tapped photo, 0 or 1, and the title shows it one-based over the
        // total; with at = 0 it reads "1/2".
        int at = detail.getIntExtra("EXTRA_PHOTO_POSITION", -1);
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        assertEquals((at + 1) + "/2", pager.getSupportActionBar().getTitle().toString());
        // 1 - at moves to the other page; with at = 0 the title becomes "2/2" once the looper
        // idles.
        pager.photoPager.setCurrentItem(1 - at);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((2 - at) + "/2", pager.getSupportActionBar().getTitle().toString());
        // The first click selects the photo now shown; the second click takes it out of the
        // selection again.
        pager.selectCheckBox.performClick();
        assertTrue(JunkManager.getInstance().imageSelection.containsImage(pager.photoList.get(1 - at)));
        assertEquals(1, JunkManager.getInstance().imageSelection.getCount());
        pager.selectCheckBox.performClick();
        assertEquals(0, JunkManager.getInstance().imageSelection.getCount());
        list.selectAllCheckBox.performClick();
        list.findViewById(R.id.gb).performClick();
        // Idling lets the delete confirmation dialog appear before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the junk image list is empty, because the deletion finishes after the click
        // returns.
        waitFor(JunkManager.getInstance().junkImages::isEmpty);

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(JunkManager.getInstance().getImageItems().isEmpty());
        assertEquals(0, list.adapter.getImages().size());
        // The summary total drops to 4000 bytes, the video alone, so the summary screen is
        // refreshed after the deletion.
        assertEquals(new FileSizeFormatter(4000).text, ((TextView) summary.findViewById(R.id.s4)).getText().toString());

        // The video row opens the video list; a tapped video goes to an outside player.
        summary.findViewById(R.id.abw).performClick();
        WhatsAppVideoActivity videos = Robolectric.buildActivity(WhatsAppVideoActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        Intent play = PhotoCleanerScanTest.tapFirstPhoto(videos);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // ACTION_VIEW with the file's path hands the video to an outside player rather than to an
        // in-app screen.
        assertTrue(play.getData().getPath().endsWith("WhatsApp Video/VID-1.mp4"));
    }
}
