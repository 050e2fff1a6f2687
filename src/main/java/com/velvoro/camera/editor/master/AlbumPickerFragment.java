/*
 * Hosts a two-level picker in one child container: first an album list, then a photo grid for the
 * chosen album, swapped by child fragment transactions. currentTag records which child is showing
 * and routes refresh, selection, visibility and tab calls to that child, while back presses and
 * broadcast events go to every child the manager lists. Choosing an album detaches the list and
 * adds a photo picker for that album; a back press or the tab being shown again removes the grid
 * and reattaches the list. Title changes go to the parent fragment or activity found in onAttach,
 * and chosen media is passed up through mediaListener.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class AlbumPickerFragment extends PickerFragment
        implements PickerFragment.OnMediaChangeListener, PrivateAlbumCallback {
    private OnTitleChangeListener titleListener;
    private AlbumListFragment albumListFragment;
    /**
     * Album id of the open photo grid: set in onItemSelected, cleared in showAlbumPicker, and used
     * by getTitle to look up the album name.
     */
    private String selectedAlbumId;
    /**
     * Tag of the child on show, always one of the two tag strings; onCreate recomputes it from
     * what the child manager already holds, so after a restore it matches the restored child.
     */
    private String currentTag = "fragment_tag_album_picker";

    public interface OnTitleChangeListener {
        void onTitleChanged(String title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When nested, the title listener must be the parent fragment, otherwise the activity; a
        // host that does not implement OnTitleChangeListener makes attach fail with
        // RuntimeException.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof OnTitleChangeListener) {
                titleListener = (OnTitleChangeListener) fragment;
            } else {
                throw new RuntimeException("No instance of listener.");
            }
        } else {
            if (context instanceof OnTitleChangeListener) {
                titleListener = (OnTitleChangeListener) context;
            } else {
                throw new RuntimeException("No instance of listener.");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so no title callback reaches the host after onDetach().
        titleListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTag = "fragment_tag_album_picker";
        // The grid's tag is checked first so a restored photo grid keeps currentTag on the grid
        // rather than the default album list.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            if (childFragmentManager.findFragmentByTag("fragment_tag_photo_picker") != null) {
                currentTag = "fragment_tag_photo_picker";
            }
            // A restored album list is reused so a second copy is not added over it. Only a newly
            // built one gets this fragment's arguments.
            albumListFragment = (AlbumListFragment) childFragmentManager.findFragmentByTag("fragment_tag_album_picker");
            if (albumListFragment == null) {
                albumListFragment = new AlbumListFragment();
                albumListFragment.setArguments(getArguments());
                childFragmentManager.beginTransaction().add(R.id.gt, albumListFragment, "fragment_tag_album_picker").commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c0, container, false);
    }

    /**
     * Removes the grid, so a later album choice builds a fresh one, and reattaches the list
     * detached in onItemSelected, all in one transaction; callers must push the new title
     * themselves.
     */
    private void showAlbumPicker() {
        selectedAlbumId = null;
        FragmentManager childFragmentManager = getChildManager();
        if (childFragmentManager != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            Fragment photoPickerFragment = childFragmentManager.findFragmentByTag("fragment_tag_photo_picker");
            Fragment albumPickerFragment = childFragmentManager.findFragmentByTag("fragment_tag_album_picker");
            beginTransaction.remove(photoPickerFragment);
            beginTransaction.attach(albumPickerFragment);
            beginTransaction.commit();
            currentTag = "fragment_tag_album_picker";
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Children get the back press first and their answers are ORed, so every child sees it
        // even after one has consumed it; only when none consumed it and the grid is open does
        // this step back to the album list, send the new title and return true. False leaves the
        // back press to the caller.
        List<Fragment> fragments;
        boolean f = false;
        FragmentManager childManager = getChildManager();
        if (childManager != null) {
            if ((fragments = childManager.getFragments()) != null) {
                f = false;
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        // Each child is cast to PickerFragment, so a child of another type throws
                        // ClassCastException here.
                        f |= ((PickerFragment) fragment).handleBackPressed();
                    }
                }
            }
        }
        if (f) return true;
        if (isPhotoPickerShown()) {
            showAlbumPicker();
            if (this.titleListener != null) {
                Analytics.trackScreen();
                String s = getTitle();
                this.titleListener.onTitleChanged(s);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchVisibility() {
        // Forwards only to the child on show and reports true whatever that child returns.
        FragmentManager childManager = getChildManager();
        if (childManager != null) {
            PickerFragment pickerFragment = (PickerFragment) childManager.findFragmentByTag(currentTag);
            pickerFragment.dispatchVisibility();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen();
        EventLogger.logEvent("album_tab_allAlbum_viewed");
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The child on show hears onTabShown first; then an open grid is closed, so showing the
        // tab again lands on the album list.
        FragmentManager childManager = getChildManager();
        if (childManager != null) {
            ((PickerFragment) childManager.findFragmentByTag(currentTag)).onTabShown();
        }
        if (isPhotoPickerShown()) {
            showAlbumPicker();
        }
    }

    private boolean isPhotoPickerShown() {
        return currentTag.equals("fragment_tag_photo_picker");
    }

    @Override
    public String getTitle() {
        // While the grid is open the title is the selected album's name from GalleryManager;
        // otherwise it is a fixed string resource.
        if (isPhotoPickerShown()) {
            GalleryManager galleryManager = GalleryManager.getInstance();
            return galleryManager.getAlbumName(selectedAlbumId);
        }
        return getString(R.string.bs);
    }

    @Override
    public void onMediaRefresh() {
        // Like clearSelection and showIfNeeded below, this reaches only the child under currentTag
        // and does nothing when not added or when no child has that tag.
        FragmentManager childManager = getChildManager();
        if (childManager != null) {
            PickerFragment pickerFragment = (PickerFragment) childManager.findFragmentByTag(currentTag);
            if (pickerFragment != null) {
                pickerFragment.onMediaRefresh();
            }
        }
    }

    @Override
    public void clearSelection() {
        FragmentManager childFragmentManager = getChildManager();
        if (childFragmentManager != null) {
            PickerFragment pickerFragment = (PickerFragment) childFragmentManager.findFragmentByTag(currentTag);
            if (pickerFragment != null) {
                pickerFragment.clearSelection();
            }
        }
    }

    @Override
    public void showIfNeeded() {
        FragmentManager childFragmentManager = getChildManager();
        if (childFragmentManager != null) {
            PickerFragment pickerFragment = (PickerFragment) childFragmentManager.findFragmentByTag(currentTag);
            if (pickerFragment != null) {
                pickerFragment.showIfNeeded();
            }
        }
    }

    @Override
    public void broadcastEvent(ListEntry listEntry) {
        // Unlike the calls above, the event goes to every listed child, not only the one on show.
        FragmentManager childFragmentManager = getChildManager();
        if (childFragmentManager != null) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        ((PickerFragment) fragment).broadcastEvent(listEntry);
                    }
                }
            }
        }
    }

    @Override
    public boolean isAlbumPickerActive() {
        return "fragment_tag_album_picker".equals(currentTag);
    }

    private FragmentManager getChildManager() {
        // Returns null unless isAdded() holds, so every caller skips its work when isAdded() is
        // false.
        return isAdded() ? getChildFragmentManager() : null;
    }

    @Override
    public void onItemSelected(AlbumData.AlbumInfo albumInfo) {
        // Ignored while the grid is already open. Example: choosing album "A" detaches the list so
        // its state survives, adds a PhotoPickerFragment whose arguments are this fragment's plus
        // album_id "A", sets currentTag, and the listener receives A's name from getTitle.
        if (!currentTag.equals("fragment_tag_photo_picker")) {
            selectedAlbumId = albumInfo.albumId;
            FragmentManager childManager = getChildManager();
            if (childManager != null) {
                FragmentTransaction beginTransaction = childManager.beginTransaction();
                Fragment albumPickerFragment = childManager.findFragmentByTag("fragment_tag_album_picker");
                if (albumPickerFragment != null) {
                    beginTransaction.detach(albumPickerFragment);
                }
                PhotoPickerFragment photoPickerFragment = new PhotoPickerFragment();
                // Bundle.clone is a shallow copy, so adding album_id leaves this fragment's own
                // arguments, also handed to the album list, without it.
                Bundle clone = (Bundle) getArguments().clone();
                clone.putString("album_id", albumInfo.albumId);
                photoPickerFragment.setArguments(clone);
                beginTransaction.add(R.id.gt, photoPickerFragment, "fragment_tag_photo_picker");
                beginTransaction.attach(photoPickerFragment);
                beginTransaction.commit();
                currentTag = "fragment_tag_photo_picker";
                if (titleListener != null) {
                    titleListener.onTitleChanged(getTitle());
                }
            }
        }
    }

    @Override
    public void onMediaSelected(List<?> list) {
        // Relays a child's selection to this fragment's own listener, set up in
        // PickerFragment.onAttach.
        this.mediaListener.onMediaSelected(list);
    }
}
