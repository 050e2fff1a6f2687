/*
 * Adds two photos to the shared gallery singleton and checks the camera album after main-looper
 * work has run. It checks the item count, that the newest item comes first, that the larger photo
 * is marked for a scaled decode, the album's name and that listeners heard about the album.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryManagerTest {
    @Test
    public void savedPhotosShowNewestFirstInTheCameraAlbum() {
        GalleryManager gallery = GalleryManager.getInstance();
        List<String> changed = new ArrayList<>();
        // The listener receives the ids of changed albums, collected here for the final check.
        gallery.addListener(changed::addAll);
        String albumId = gallery.albumSource().getAlbumId();
        // The singleton can already hold items from earlier tests, so the count is compared with
        // the value read before adding.
        int before = gallery.getItemCount(albumId);

        gallery.addImage(GalleryManager.outputPath() + "IMG_1.jpg", 0, 100, 100);
        gallery.addImage(GalleryManager.outputPath() + "IMG_2.jpg", 0, 4000, 3000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 2, gallery.getItemCount(albumId));
        // Looking up the album's own path returns its newest item, the 4000 by 3000 IMG_2 added
        // last.
        GalleryManager.MediaItem newest = gallery.findItem(gallery.albumSource().getPath());
        assertEquals(GalleryManager.outputPath() + "IMG_2.jpg", newest.getThumbnailPath());
        assertTrue(newest.needsScaledDecode);
        assertNull(newest.getUri());
        assertEquals("Camera", gallery.getAlbumName(albumId));
        assertTrue(changed.contains(albumId));
    }
}
