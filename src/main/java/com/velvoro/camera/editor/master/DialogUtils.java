/*
 * Shows and dismisses dialogs, skipping an Activity that is finishing and swallowing exceptions
 * from the window calls.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class DialogUtils {
    /**
     * Returns true only when show() was called and did not throw.
     */
    public static boolean show(Dialog dialog) {
        Context context = dialog.getContext();
        if (((context instanceof Activity)) && (((Activity) context).isFinishing())) {
            return false;
        }
        try {
            dialog.show();
            return true;
        } catch (java.lang.Exception e) {
            return false;
        }
    }

    public static void dismiss(Dialog dialog) {
        Context context = dialog.getContext();
        if (((context instanceof Activity)) && (((Activity) context).isFinishing())) {
            return;
        }
        // Also returns quietly when the dialog is not showing, and any exception from dismiss() is
        // swallowed.
        if (!dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
            return;
        } catch (java.lang.Exception e) {
        }
    }
}
