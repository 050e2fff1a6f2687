/*
 * Exercises filter-pack downloads against the local content server, which is started before each
 * test and stopped after it. The download helper builds a DownloadItem from a FilterInfo. A
 * listener records each callback name in arrival order, and waitFor blocks until a finish or
 * failed event has been heard, so a test can compare the exact event sequence. The zip test calls
 * the unzip utility directly on an archive it writes itself.
 */
package com.velvoro.camera.editor.master;

import static com.velvoro.camera.editor.master.CameraPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.keyboard.colorcam.engine.filter.FilterInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilterDownloadTest {
    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Downloads the filter's pack through the app's download path and returns the events heard. */
    private static List<String> download(FilterInfo filter) throws InterruptedException {
        // The listener is registered before enqueueDownload, so events fired as soon as the
        // download begins are still recorded.
        DownloadItem item = FeatureDownloadHelper.filterToDownloadItem(filter);
        List<String> events = new ArrayList<>();
        DownloadManager2.getInstance().addListener(item, new DownloadManager2.DownloadListener() {
            @Override
            public void onDownloadSuccess(DownloadItem it) {
                events.add("success");
            }

            @Override
            public void onDownloadFailed(DownloadItem it) {
                events.add("failed");
            }

            @Override
            public void onInstalled(DownloadItem it) {
                events.add("installed");
            }

            @Override
            public void onDownloadFinish(DownloadItem it) {
                events.add("finish");
            }
        });
        assertTrue(FeatureDownloadHelper.enqueueDownload(item, "test"));
        // The wait ends on either terminal event. A failed download produces no finish, as the
        // missing-pack test's single failed entry shows.
        waitFor(() -> events.contains("finish") || events.contains("failed"));
        return events;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lookupFilterIsFetchedFromTheContentRoot() throws Exception {
        FilterInfo filter = FilterAssets.findFilter("warm1");
        assertFalse(filter.isDownloaded());
        // A lookup filter yields success then finish with no installed step, unlike the package
        // filter below, which is unpacked between the two.
        assertEquals("[success, finish]", download(filter).toString());
        assertTrue(filter.isDownloaded());
        assertTrue(filter.isAvailable());
        // The camera's filter is made from the downloaded LUT file, which decodes.
        assertNotNull(((LookupFilter) EffectFactory.create(filter)).pendingBitmap);
    }

    @Test
    public void packageFilterIsUnpackedAfterItsDownload() throws Exception {
        FilterInfo filter = FilterAssets.findFilter("film2");
        assertEquals("[success, installed, finish]", download(filter).toString());
        assertTrue(new File(filter.getPath(), "film2/texture.png").isFile());
    }

    @Test
    public void packWhoseFileComesBeforeItsFolderEntryUnzips() throws Exception {
        File dir = new File(AppContext.getContext().getCacheDir(), "zips");
        File zip = new File(AppContext.getContext().getCacheDir(), "pack.zip");
        // The archive is written with the file entry first and an empty folder entry after it.
        // Closing the try block finishes the zip before it is read.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("pack/lut.png"));
            out.write(1);
            out.putNextEntry(new ZipEntry("pack/"));
        }
        // unzipTo has to create the parent folder of pack/lut.png on its own, because that
        // folder's entry only comes after the file.
        ZipUtils.unzipTo(zip, dir);
        assertTrue(new File(dir, "pack/lut.png").isFile());
    }

    @Test
    public void missingPackFailsAndStaysNotDownloaded() throws Exception {
        // A filter whose name has no pack on the server, so the download fails.
        FilterInfo filter = new FilterInfo("nowhere", "lookup");
        assertEquals("[failed]", download(filter).toString());
        assertFalse(filter.isDownloaded());
        // A DownloadItem built again from the same filter reports isFailed, so the failed state is
        // still there after the listener's download ends.
        assertTrue(FeatureDownloadHelper.filterToDownloadItem(filter).isFailed());
    }
}
