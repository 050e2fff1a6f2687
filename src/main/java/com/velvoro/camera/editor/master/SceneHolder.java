/*
 * Holds a scene root and an enter action, read back from a view's tag.
 */
package com.velvoro.camera.editor.master;

import android.view.View;
import android.view.ViewGroup;

public final class SceneHolder {
    ViewGroup sceneRoot;
    Runnable enterAction;

    /**
     * Returns null when the tag is unset.
     */
    static SceneHolder getCurrentScene(View paramView) {
        return (SceneHolder) paramView.getTag(R.id.transition_current_scene);
    }
}
