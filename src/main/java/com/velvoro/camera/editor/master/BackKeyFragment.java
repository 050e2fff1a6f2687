/*
 * Routes key events from the root view. A back-key release calls onBackPressed and is consumed.
 * Every other key event goes to handleKey, whose return value decides whether the event is
 * consumed.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class BackKeyFragment extends VisibilityFragment implements View.OnKeyListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must be focusable in touch mode and hold focus, or the OnKeyListener receives
        // no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key is taken. The back-key press (ACTION_DOWN) falls
        // through to handleKey.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return handleKey(keyCode, event);
        }
    }

    public abstract void onBackPressed();

    public abstract boolean handleKey(int keyCode, KeyEvent event);
}
