package com.velvoro.camera.editor.master;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Reports every start and stop to SessionTracker, including whether the stop followed a back
 * press.
 */
public class TrackedActivity extends BaseActivity {
    private AlertDialog alertDialog;
    private boolean backPressed = false;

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
    public void onStart() {
        super.onStart();
        // Cleared on each start, so the flag describes only the stop that follows.
        backPressed = false;
        SessionTracker.onActivityStart2(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // backPressed is true here only if onBackPressed ran since the last onStart.
        SessionTracker.onActivityStop2(this, backPressed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the default back handling are logged, not rethrown. The flag is still
        // set afterwards.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            CrashReporter.getInstance().logEvent("onBackPressedCrash");
            e.printStackTrace();
        }

        backPressed = true;
    }


}
