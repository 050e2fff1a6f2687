package com.velvoro.camera.editor.master;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad or store link in whatever app handles it, from the application context.
 */
public final class LinkOpener {
    private LinkOpener() {
    }

    public static void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.logError(e);
        }
    }
}
