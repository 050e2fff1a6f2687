package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;

public class AnimatedFragment extends Fragment {

	public Animation animation;
	protected boolean backgroundMode = false;

	/**
	 * Stored even when S is null, but started only if S exists now.
	 */
	public final void setAnimation(Animation animation) {
		this.animation = animation;
		if (S != null) {
			S.startAnimation(animation);
		}
	}

	@Override
	public void a(boolean isVisibleToUser) {
		if (!isVisibleToUser) {
			// Starts the animation before passing the change to super.
			setAnimation(AnimationFactory.create(200));
		}
		super.a(isVisibleToUser);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Defaults to false when the key is absent.
		backgroundMode = q.getBoolean("current_background_mode_due_to_preview_ratio", false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setAnimation(AnimationFactory.create(200));
	}
}
