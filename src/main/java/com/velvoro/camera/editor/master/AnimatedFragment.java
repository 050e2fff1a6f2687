/*
 * Animates this fragment's root view: a show animation when the view is created and a hide
 * animation when the fragment is hidden, both built by AnimationFactory with the argument 200. It
 * also reads the background mode from the fragment arguments in onCreate.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;

public class AnimatedFragment extends Fragment {

	public Animation animation;
	protected boolean backgroundMode = false;

	/**
	 * Whether the panel lies over the plain background (true) or over the camera preview.
	 */
	public void setBackgroundMode(boolean backgroundMode) {
		this.backgroundMode = backgroundMode;
	}

	public final void setAnimation(Animation animation) {
		this.animation = animation;
		// Before the view exists, and after it is destroyed, the animation is only stored and is
		// not started.
		if (getView() != null) {
			getView().startAnimation(animation);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Only hiding gets an animation here. Showing the fragment again starts nothing.
			setAnimation(AnimationFactory.createHideAnimation(200));
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set, or getArguments() returns null and this throws. The value
		// read here replaces anything passed to setBackgroundMode before onCreate.
		backgroundMode = getArguments().getBoolean("current_background_mode_due_to_preview_ratio", false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setAnimation(AnimationFactory.createShowAnimation(200));
	}
}
