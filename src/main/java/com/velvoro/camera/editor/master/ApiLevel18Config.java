/*
 * For API 18, widens the attachment check with View.getWindowId() and fixes the reveal level at 14
 * for all subclasses.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(18)
public class ApiLevel18Config extends ApiLevel17Config {
    @Override
    public boolean isViewAttached(View view) {
        // The parent check runs first, and getWindowId is asked only when that check says false.
        return super.isViewAttached(view) || view.getWindowId() != null;
    }

    @Override
    public final int getRevealLevel() {
        return 14;
    }
}
