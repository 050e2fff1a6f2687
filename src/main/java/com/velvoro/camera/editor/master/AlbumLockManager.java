package com.velvoro.camera.editor.master;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock of the private album: the stored passcode hash, and whether the album was opened in this
 * run. Listeners hear when it opens.
 */
public final class AlbumLockManager {
    private static final String KEY_PASSWORD_HASH = "password_hash";
    private static AlbumLockManager instance;

    /** True once the passcode was entered or set in this run. */
    public boolean unlocked;
    public final List<LockStateListener> listeners = new ArrayList<>();

    public interface LockStateListener {
        void onLockStateChanged(boolean unlocked);
    }

    public static synchronized AlbumLockManager getInstance() {
        if (instance == null) {
            instance = new AlbumLockManager();
        }
        return instance;
    }

    /** The stored passcode hash, or null when no passcode was set. */
    public byte[] getPasswordHash() {
        String hash = PrivateAlbumHelper.prefs().getString(KEY_PASSWORD_HASH, null);
        return hash == null ? null : Base64.decode(hash, Base64.NO_WRAP);
    }

    /** Stores the passcode's hash and opens the album; false when it could not be stored. */
    public boolean setPassword(String password) {
        byte[] hash = PrivateAlbumHelper.hash(password);
        if (hash == null || !PrivateAlbumHelper.prefs().edit()
                .putString(KEY_PASSWORD_HASH, Base64.encodeToString(hash, Base64.NO_WRAP)).commit()) {
            return false;
        }
        unlocked = true;
        for (LockStateListener listener : new ArrayList<>(listeners)) {
            listener.onLockStateChanged(true);
        }
        return true;
    }
}
