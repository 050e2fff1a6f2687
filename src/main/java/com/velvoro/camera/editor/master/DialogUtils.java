package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class DialogUtils {
    public static boolean show(Dialog paramDialog) {
        Context localContext = paramDialog.getContext();
        if (((localContext instanceof Activity)) && (((Activity) localContext).isFinishing())) {
            return false;
        }
        try {
            paramDialog.show();
            return true;
        } catch (java.lang.Exception e) {
            return false;
        }
    }

    public static void dismiss(Dialog paramDialog) {
        Context localContext = paramDialog.getContext();
        if (((localContext instanceof Activity)) && (((Activity) localContext).isFinishing())) {
            return;
        }
        if (!paramDialog.isShowing()) {
            return;
        }
        try {
            paramDialog.dismiss();
            return;
        } catch (java.lang.Exception e) {
        }
    }
}
