/*
 * Base class for picker tabs: on attach it reads mode flags from the arguments and finds the
 * OnMediaChangeListener in the parent fragment or the activity, dropping it on detach. The other
 * methods are empty defaults for subclasses to override; back press, visibility and
 * isAlbumPickerActive report false.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public class PickerFragment extends VisibilityFragment {
    protected OnMediaChangeListener mediaListener;
    boolean isCollageMode;
    protected boolean isSelectOneMode;
    protected boolean isSelectPhotosMode;

    @Override
    public void onAttach(Context cx) {
        super.onAttach(cx);

        // Arguments must be set before attach; a missing flag key reads as false.
        Bundle bundle = getArguments();
        isCollageMode = bundle.getBoolean("isCollagePhotosMode");
        isSelectOneMode = bundle.getBoolean("isSelectOnePhotoMode");
        isSelectPhotosMode = bundle.getBoolean("key_is_in_select_photos_mode", false);
        Fragment parent = getParentFragment();
        // Same lookup order as the title listener: a nested fragment must have a listener parent,
        // else the activity must be one, or attach throws RuntimeException.
        if (parent != null) {
            if (parent instanceof OnMediaChangeListener) {
                mediaListener = (OnMediaChangeListener) parent;
            } else {
                throw new RuntimeException("No instance of listener.");
            }
        } else if (cx instanceof OnMediaChangeListener) {
            mediaListener = (OnMediaChangeListener) cx;
        } else {
            throw new RuntimeException("No instance of listener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaListener = null;
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean dispatchVisibility() {
        return false;
    }

    public void onTabShown() {
    }

    public void onMediaRefresh() {
    }

    public void showIfNeeded() {
    }

    public String getTitle() {
        return null;
    }

    public void clearSelection() {
    }

    public void broadcastEvent(ListEntry listEntry) {
    }

    public boolean isAlbumPickerActive() {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public interface OnMediaChangeListener {
        void onMediaSelected(List<?> list);
    }
}
