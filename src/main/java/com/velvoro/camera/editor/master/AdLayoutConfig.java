package com.velvoro.camera.editor.master;

/**
 * The app's own layout for an express (native) ad: the layout resource and the ids of the views
 * that take the ad's title, body, icon, media (main image), call to action and ad-choices badge
 * (0 = the layout has no such view).
 */
public final class AdLayoutConfig {
    public final int layoutId;
    public int titleViewId;
    public int bodyViewId;
    public int iconViewId;
    public int mediaViewId;
    public int actionViewId;
    public int adChoiceViewId;

    public AdLayoutConfig(int layoutId) {
        this.layoutId = layoutId;
    }
}
