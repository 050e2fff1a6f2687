package com.velvoro.camera.editor.master;

import android.view.animation.DecelerateInterpolator;

/** Item animations of the junk lists: fast start, gentle stop. */
public class AnimationInterpolator extends DecelerateInterpolator {
}
