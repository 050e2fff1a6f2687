// Stand-in for the AdMob SDK's API 17 level of its platform helpers (between the API 14 and API 18 levels).
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(17)
public class ApiLevel17Config extends ApiLevel14Config {
    /** A view counts as attached while it holds a window token. */
    public boolean isViewAttached(View view) {
        return view.getWindowToken() != null;
    }

    public int getRevealLevel() {
        return 0;
    }
}
