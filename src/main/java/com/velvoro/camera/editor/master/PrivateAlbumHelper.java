package com.velvoro.camera.editor.master;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The private album's storage and recovery account: photos moved into app storage (a folder named
 * by the album tag), the passcode check, and the Google account that may reset the passcode.
 */
public final class PrivateAlbumHelper {
    /** The private album's tag, the name of its folder. */
    static final String ALBUM_TAG = "com.keyboard.colorcam.private.album";
    private static final String ACCOUNT_TYPE = "com.google";
    private static final String KEY_PASSWORD_SET = "password_set";
    private static final String KEY_ACCOUNT_EMAIL = "account_email";

    private PrivateAlbumHelper() {
    }

    public interface AccountListener {
        /** The chosen account's email; empty when none was had. */
        void onAccountSelected(String email);
    }

    public interface DeleteListener {
        /** move: the photos went back to the gallery rather than being deleted. */
        void onDeleted(boolean move, boolean success);
    }

    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("private_album", Context.MODE_PRIVATE);
    }

    static byte[] hash(String password) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean hasPassword() {
        return prefs().getBoolean(KEY_PASSWORD_SET, false);
    }

    public static void markPasswordSet() {
        prefs().edit().putBoolean(KEY_PASSWORD_SET, true).apply();
    }

    public static boolean checkPassword(String password, byte[] passwordHash) {
        return passwordHash != null && MessageDigest.isEqual(hash(password), passwordHash);
    }

    public static String getAccountEmail() {
        return prefs().getString(KEY_ACCOUNT_EMAIL, null);
    }

    public static void saveAccountEmail(String email) {
        prefs().edit().putString(KEY_ACCOUNT_EMAIL, email).apply();
    }

    /** More than one Google account: the user must choose. */
    public static boolean needsAccountPicker(AccountManager accountManager) {
        return accountManager.getAccountsByType(ACCOUNT_TYPE).length > 1;
    }

    /** Lists the Google accounts and, last, the R.string.a28 entry (another account). */
    public static void pickAccount(Activity activity, AccountListener listener) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        String[] names = new String[accounts.length + 1];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        names[accounts.length] = activity.getString(R.string.a28);
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> listener.onAccountSelected(names[which]))
                .show();
    }

    /**
     * Takes the only Google account as the recovery account; with none or several, the system adds
     * one. The listener hears the stored email, or an empty one.
     */
    public static void loadAccount(AccountManager accountManager, Activity activity, AccountListener listener) {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 1) {
            saveAccountEmail(accounts[0].name);
            listener.onAccountSelected(accounts[0].name);
            return;
        }
        accountManager.addAccount(ACCOUNT_TYPE, null, null, null, activity, future -> {
            String email = "";
            try {
                Bundle result = future.getResult();
                email = result.getString(AccountManager.KEY_ACCOUNT_NAME, "");
            } catch (Exception e) {
                Logger2.log("PrivateAlbumHelper addAccount failed: " + e);
            }
            if (!TextUtils.isEmpty(email)) {
                saveAccountEmail(email);
            }
            listener.onAccountSelected(email);
        }, null);
    }

    /** The private album's photos, newest first. */
    public static List<String> getItems(String tag) {
        File[] files = new File(AppContext.getContext().getFilesDir(), tag).listFiles();
        List<String> paths = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Moves a photo into the private album: copies it to app storage, then removes it from the gallery. */
    public static boolean importItem(Context context, Uri photo) {
        File dir = new File(context.getFilesDir(), ALBUM_TAG);
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(photo);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (Exception e) {
            Logger2.log("PrivateAlbumHelper import failed: " + e);
            target.delete();
            return false;
        }
        try {
            if ("file".equals(photo.getScheme())) {
                new File(photo.getPath()).delete();
            } else {
                context.getContentResolver().delete(photo, null, null);
            }
        } catch (RuntimeException e) {
            Logger2.log("PrivateAlbumHelper could not remove the original: " + e);
        }
        GalleryManager.getInstance().refresh();
        return true;
    }

    /** Moves private photos back into the gallery (the save album's folder). */
    public static void saveItems(List<String> paths) {
        for (String path : new ArrayList<>(paths)) {
            File source = new File(path);
            File target = new File(GalleryManager.outputPath(), source.getName());
            target.getParentFile().mkdirs();
            try (InputStream in = new java.io.FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            } catch (Exception e) {
                Logger2.log("PrivateAlbumHelper save failed: " + e);
                continue;
            }
            source.delete();
            GalleryManager.getInstance().addEnabledImage(target.getAbsolutePath(), 0, 0, 0);
        }
    }

    /** Asks whether to delete the photos or move them back to the gallery, then does it. */
    public static void deleteItems(Activity activity, ArrayList<String> paths, DeleteListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.private_album_delete_message)
                .setPositiveButton(R.string.private_album_delete, (dialog, which) -> {
                    boolean success = true;
                    for (String path : paths) {
                        success &= new File(path).delete();
                    }
                    listener.onDeleted(false, success);
                })
                .setNeutralButton(R.string.private_album_move_out, (dialog, which) -> {
                    saveItems(paths);
                    listener.onDeleted(true, true);
                })
                .setNegativeButton(R.string.jn, null)
                .show();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
