package com.velvoro.camera.editor.master;

import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Dismisses its alert on destroy and logs exceptions from the default back handling (starts and
 * stops reach SessionTracker through BaseActivity).
 */
public class TrackedActivity extends BaseActivity {
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the default back handling are logged, not rethrown.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            CrashReporter.getInstance().logEvent("onBackPressedCrash");
            e.printStackTrace();
        }
    }


}
