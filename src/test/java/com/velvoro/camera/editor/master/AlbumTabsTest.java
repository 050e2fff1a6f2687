/*
 * Tests AlbumActivity's tabs under Robolectric. openTab builds the activity, selects a tab and
 * idles the looper. Each test then finds the page fragment by its "album_page_N" tag, where N is
 * one less than the tab index: tab 1 gives album_page_0 and tab 3 gives album_page_2. The tests
 * click RecyclerView items made real by firstItem, then check titles, pendingItems, view
 * visibility and the intents that were started. GalleryManager and AlbumLockManager instances are
 * filled before the tab opens, so each page reads that state when it loads.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.PassCodeKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumTabsTest {
    /**
     * Returns the activity once the selected tab's page has been attached; index counts from 0 in
     * the TabLayout.
     */
    private AlbumActivity openTab(int index) {
        Application app = RuntimeEnvironment.getApplication();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)).setup().get();
        // Runs the work posted during setup first, so the layout and tabs exist before they are
        // looked up.
        idle();
        // Assumes the content view's first child is the root layout and that the root's first
        // child is the TabLayout.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) root.getChildAt(0)).getTabAt(index).select();
        // Selecting a tab posts the page change; idling lets the page fragment attach before the
        // caller looks it up by tag.
        idle();
        return album;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates no item views until it is measured and laid out, so this forces a
     * 1080x1920 pass first. With an empty adapter, position 0 has no holder and the call throws.
     */
    private static View firstItem(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Idles after the click so the fragment changes and starts it posted can run.
     */
    private static void clickFirst(RecyclerView list) {
        firstItem(list).performClick();
        idle();
    }

    @Test
    public void allAlbumsOpensAnAlbumAndItsPhotoGoesToTheEditor() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Trips");
        // Only the folder is created; a.jpg is never written, and the gallery receives just its
        // path.
        folder.mkdirs();
        String photo = new File(folder, "a.jpg").getPath();
        GalleryManager.getInstance().addImage(photo, 0, 10, 10);
        // Tab 1 holds album_page_0, the list of all albums.
        AlbumActivity album = openTab(1);
        AlbumPickerFragment picker = (AlbumPickerFragment) album.getSupportFragmentManager().findFragmentByTag("album_page_0");

        RecyclerView albums = (RecyclerView) ((ViewGroup) picker.getView()).getChildAt(0);
        clickFirst(albums);
        // Opening an album sets the activity title to that folder's name.
        assertEquals("Trips", album.getTitle().toString());
        PhotoPickerFragment grid = (PhotoPickerFragment) picker.getChildFragmentManager().findFragmentByTag("fragment_tag_photo_picker");
        assertEquals(photo, grid.pendingItems.get(0));

        clickFirst(grid.recyclerView);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the photo as a file Uri in the intent's data.
        assertEquals(Uri.fromFile(new File(photo)), edit.getData());
    }

    @Test
    public void myAlbumShowsTheCameraFolder() {
        String photo = GalleryManager.outputPath() + "IMG_1.jpg";
        GalleryManager.getInstance().addImage(photo, 0, 10, 10);
        // Tab 2 holds album_page_1.
        AlbumActivity album = openTab(2);
        MyAlbumFragment mine = (MyAlbumFragment) album.getSupportFragmentManager().findFragmentByTag("album_page_1");
        assertEquals(album.getString(R.string.bw), album.getTitle().toString());
        assertTrue(mine.pendingItems.contains(photo));
    }

    @Test
    public void privateAlbumSetsAPasscodeWithTheAccountThenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the Google account let the private page read an account email while
        // it is being set up.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.com", "com.google"));
        AlbumActivity album = openTab(3);
        View page = album.getSupportFragmentManager().findFragmentByTag("album_page_2").getView();
        // Before any passcode is set, the view with id to is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.to).getVisibility());

        page.findViewById(R.id.gk).performClick();
        idle();
        assertEquals("me@gmail.com", PrivateAlbumHelper.getAccountEmail());
        PassCodeKeyboardView keys = page.findViewById(R.id.yw);
        // Each key is found by a tag equal to its digit. The eight presses enter 1234 twice, and
        // the passcode is then checked below as 1234.
        for (char key : "12341234".toCharArray()) {
            keys.findViewWithTag(String.valueOf(key)).performClick();
        }
        idle();
        // Only the hash is stored, so the check goes through checkPassword rather than comparing
        // strings.
        assertTrue(PrivateAlbumHelper.checkPassword("1234", AlbumLockManager.getInstance().getPasswordHash()));
        assertEquals(View.GONE, page.findViewById(R.id.yx).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.a0s).getVisibility());
    }

    @Test
    public void privateAlbumImportsAPhotoThenDeletesIt() throws Exception {
        // A passcode that is already set makes the private page open straight to its contents.
        AlbumLockManager.getInstance().setPassword("1111");
        AlbumActivity album = openTab(3);
        PrivateAlbumFragment page = (PrivateAlbumFragment) album.getSupportFragmentManager().findFragmentByTag("album_page_2");
        File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg");
        // Three bytes give the imported copy a length that can be checked after the original is
        // gone.
        java.nio.file.Files.write(original.toPath(), new byte[]{1, 2, 3});

        page.getView().findViewById(R.id.a0s).performClick();
        // The import button starts AlbumActivity again for a result, acting as the picker.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        // Delivering the picked Uri moves the file: the original is deleted and the hidden copy
        // keeps its 3 bytes.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
        assertFalse(original.exists());
        assertEquals(1, page.pendingItems.size());
        File hidden = new File(page.pendingItems.get(0));
        assertEquals(3, hidden.length());
        // The imported photo shows in place of the empty album's note.
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.y2).getVisibility());
        assertEquals(View.VISIBLE, page.recyclerView.getVisibility());

        // A long press starts selection; the delete menu item then asks for confirmation in an
        // AlertDialog.
        firstItem(page.recyclerView).performLongClick();
        shadowOf(album).clickMenuItem(R.id.album_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list update it posts finish before the checks.
        idle();
        assertFalse(hidden.exists());
        assertEquals(0, page.pendingItems.size());
        // With the album empty again, the empty-album note y2 is shown once more.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.y2).getVisibility());
    }
}
