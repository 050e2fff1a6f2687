package com.velvoro.camera.editor.master;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * The base of the app's activities: an AppCompatActivity (action bar, support fragments). Reports
 * every start and stop to SessionTracker, including whether the stop followed a back press.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean backPressed = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on each start, so the flag describes only the stop that follows.
        backPressed = false;
        SessionTracker.onActivityStart2(this);
    }

    @Override
    protected void onStop() {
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
        super.onBackPressed();
        backPressed = true;
    }
}
