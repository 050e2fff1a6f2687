/*
 * MediaProvider is registered under MediaStore.AUTHORITY before each test and serves every query
 * from a static row list. photo() fills that list as it writes real PNG files, and delete removes
 * rows from it. scan() hands the PhotoManagerService binder to Robolectric for the service intent
 * and polls the PhotoCleanManager singleton until its three done flags are set. The second test
 * then drives the blurry list screen and its pager and checks that confirming Delete removes the
 * rows from the provider and from the lists. layOut and tapFirstPhoto are package-private so other
 * screens' tests can reuse them.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoCleanerScanTest {
    /** The device's MediaStore images: rows of _data, _size, date_modified. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Shared by the tests and every provider instance. Each row's values must follow the
         * projection's column order, because MatrixCursor matches them by position.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every query gets all rows.
            // addRow throws if the caller's projection does not have exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Compares the first column, the file path, with the first argument and returns how
            // many rows were removed; for unique paths that is 0 or 1.
            rows.removeIf(row -> row[0].equals(args[0]));
            return before - rows.size();
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A sharp photo has a checkerboard of 2x2 white and black squares on its left half and black
     * on its right half; otherwise every pixel is grey. For example, at x=0,y=0 the sum is 0,
     * giving white, and at x=2,y=0 it is 1, giving black.
     */
    private static String photo(File dir, String name, long modified, boolean sharp) throws Exception {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                int fine = ((x / 2 + y / 2) % 2 == 0) ? 0xffffff : 0;
                image.setRGB(x, y, sharp ? (x < 64 ? fine : 0) : 0x888888);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        // The size is read after the write, so the row holds the real PNG length.
        MediaProvider.rows.add(new Object[]{file.getPath(), file.length(), modified});
        return file.getPath();
    }

    /**
     * A RecyclerView binds holders only during layout, so measuring and laying it out at 1080x4000
     * lets findViewHolderForAdapterPosition find cells.
     */
    static void layOut(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Lays out a photo list screen's grid, taps its first photo cell and gives the screen that it starts. */
    static Intent tapFirstPhoto(android.app.Activity screen) {
        android.support.v7.widget.RecyclerView grid = screen.findViewById(R.id.ge);
        layOut(grid);
        // Walks the positions up to the first unbound one and clicks the first cell that has a
        // photo view. If no cell has one, nothing is clicked and null is returned.
        for (int i = 0; grid.findViewHolderForAdapterPosition(i) != null; i++) {
            android.view.View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (cell.findViewById(R.id.photos_junk_photo) != null) {
                cell.performClick();
                break;
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Before
    public void startEmpty() throws Exception {
        // The manager is reset and the rows emptied before each test. The provider is then
        // registered again so MediaStore queries reach it.
        CoreJobsTest.reset(PhotoCleanManager.class);
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Binds the scan service as the app's connection does, and waits until all three scans are done. */
    private static PhotoCleanManager scan() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PhotoManagerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PhotoManagerService.class),
                Robolectric.setupService(PhotoManagerService.class).onBind(intent));

        PhotoCleanManager manager = PhotoCleanManager.getInstance();
        // The three scans finish asynchronously, so all three flags are polled, not just one.
        waitFor(() -> manager.blurryDone && manager.similarDone && manager.screenshotDone);
        return manager;
    }

    @Test
    public void scanWithoutBurstPhotosFinishesWithNoSimilarGroups() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // Two flat photos whose modified values are 4000 apart form no similar group, while in the
        // next test flat photos 10 apart do.
        photo(dir, "day.png", 1000, false);
        photo(dir, "night.png", 5000, false);
        assertTrue(scan().getSimilarGroups().isEmpty());
    }

    @Test
    public void scanSortsPhotosAndDeleteRemovesTheSelectedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        String sharp = photo(dir, "sharp.png", 1000, true);
        String flat = photo(dir, "flat.png", 1010, false);
        String shot = photo(dir, "Screenshot_flat.png", 1020, false);

        PhotoCleanManager manager = scan();

        assertEquals(3, manager.allPhotos.size());
        assertEquals(1, manager.getScreenshots().size());
        assertEquals(shot, manager.getScreenshots().get(0).imagePath);
        List<PhotoGroup> similar = manager.getSimilarGroups();
        assertEquals(1, similar.size());
        assertEquals(2, similar.get(0).getPhotoCount());
        assertTrue(similar.get(0).getPhotos().contains(new ImageInfo(0, 0, flat)));
        List<ImageInfo> blurry = manager.getBlurryPhotos();
        // Two of the three photos are blurry, and the sharp one is not among them.
        assertEquals(2, blurry.size());
        assertTrue(!blurry.contains(new ImageInfo(0, 0, sharp)));

        // The blurry screen: select all, Delete, confirm.
        BlurryPhotosActivity screen = Robolectric.buildActivity(BlurryPhotosActivity.class).setup().get();
        assertEquals(2, screen.adapter.getImages().size());
        // A tap opens the blurry pager; its check box selects in the list screen's own set.
        Intent view = tapFirstPhoto(screen);
        assertEquals(-3, view.getIntExtra("EXTRA_PHOTO_GROUP_DATA", 0));
        BlurryPhotoViewActivity pager = Robolectric.buildActivity(BlurryPhotoViewActivity.class, view).setup().get();
        assertEquals(blurry, pager.photoList);
        // Toggling the pager's check box twice moves blurryNotifier's count from 0 to 1 and back
        // to 0. Select-all on the list screen then sets it to 2, so both screens count into the
        // same notifier.
        pager.selectCheckBox.performClick();
        assertEquals(1, manager.blurryNotifier.getCount());
        pager.selectCheckBox.performClick();
        assertEquals(0, manager.blurryNotifier.getCount());
        screen.selectAllCheckBox.performClick();
        assertEquals(2, manager.blurryNotifier.getCount());
        screen.findViewById(R.id.gb).performClick();
        // Idled so the confirm dialog is shown before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously. Afterwards the provider has lost both blurry rows,
        // allPhotos has dropped from 3 to 1 and the screen's adapter from 2 to 0.
        waitFor(() -> manager.getBlurryPhotos().isEmpty());
        assertTrue(manager.getBlurryPhotos().isEmpty());
        assertEquals(1, MediaProvider.rows.size());
        assertEquals(sharp, MediaProvider.rows.get(0)[0]);
        assertEquals(1, manager.allPhotos.size());
        assertEquals(0, screen.adapter.getImages().size());
    }
}
