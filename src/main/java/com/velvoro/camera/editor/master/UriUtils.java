package com.velvoro.camera.editor.master;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uri of a local file that other apps may open: a content Uri of the app's file provider on
 * API 24+, a file Uri before.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static Uri fromPath(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = AppContext.getContext().getPackageName() + ".kc.inputcontent";
            return FileProvider.getUriForFile(AppContext.getContext(), authority, file);
        }
        return Uri.fromFile(file);
    }
}
