/*
 * Level panel that builds its initial level values from the arguments and forwards level
 * selections to the parent fragment, if the parent implements the listener. When the "show_tip"
 * argument is true, it shows a popup pointing at its own view once that view is laid out. The
 * popup is removed after three seconds, when tapped, or when the view is destroyed, whichever
 * comes first.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import android.support.v4.content.ContextCompat;
public class LevelTooltipFragment extends AnimatedFragment implements OnLevelSelectedListener {
	private TipPopup tooltip;
	private Handler handler = new Handler();

	public OnLevelSelectedListener listener;
	/**
	 * With the flag on, the order is skin, whiten, eye, face (length 4). With it off, only skin is
	 * stored (length 1).
	 */
	protected int[] initialLevels;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int eyeLevel = getArguments().getInt("eye_enlarge_initial_level", 0);
		int faceLevel = getArguments().getInt("face_lift_initial_level", 0);
		int skinLevel = getArguments().getInt("skin_initial_level", 0);
		int whitenLevel = getArguments().getInt("whiten_initial_level", 0);

		if (FlagHolder.getInstance().enabled) {
			initialLevels = new int[]{
				skinLevel,
				whitenLevel,
				eyeLevel,
				faceLevel
			};
		} else {
			initialLevels = new int[]{skinLevel};
		}

		// Only a parent fragment is checked. If the parent does not implement the interface,
		// listener stays null and selections are dropped.
		if (getParentFragment() instanceof OnLevelSelectedListener) {
			listener = (OnLevelSelectedListener) getParentFragment();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments().getBoolean("show_tip", false)) {
			// Posting defers the call until after layout, so the anchor's width and window
			// location are real values rather than 0.
			view.post(() -> showTooltip(view));
		}
	}

	private void dismissTooltip(View view) {
		// This is installed as a click listener only after tooltip is assigned, so tooltip is
		// non-null here.
		tooltip.dismiss();
	}

	private void hideTooltip() {
		// Guards against the three-second timer firing after the popup was already dismissed by a
		// tap.
		if (tooltip == null || !tooltip.isShowing()) return;
		tooltip.dismiss();
	}

	@Override
	public final void onDestroyView() {
		// Cancels the pending auto-hide before the view goes away, then closes the popup so it
		// does not outlive the view.
		handler.removeCallbacksAndMessages(null);
		if (tooltip != null && tooltip.isShowing()) {
			tooltip.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		// Dropping the reference stops selections from reaching a parent after detach.
		listener = null;
		super.onDetach();
	}

	@Override
	public final void onLevelSelected(int levelType) {
		if (listener != null) {
			listener.onLevelSelected(levelType);
		}
	}

	private void showTooltip(View anchor) {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.h4, null);
		int[] coordinates = new int[2];
		anchor.getLocationInWindow(coordinates);

		// point at the horizontal centre of the anchor, slightly above it
		int anchorWidth = anchor.getWidth();
		// Example: an anchor at x=100, width 300, gives x=250. The y value moves up by 8dp
		// converted to pixels.
		coordinates[0] = coordinates[0] + anchorWidth / 2;
		coordinates[1] = coordinates[1] - DensityUtils.dpToPx(8f);
		TipPopup popup = new TipPopup(getContext())
			.setContentView(view)
			.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.be));
		popup.anchorLocation = coordinates;
		tooltip = popup
			.setPosition(0)
			.setOutsideTouchable(false)
			.setShowArrow(true)
			.setArrowSize(DensityUtils.dpToPx(20f), DensityUtils.dpToPx(20f))
			.setAlphaRange(0f, 1f)
			.setOffset(0f, 0f)
			.show();

		view.setOnClickListener(this::dismissTooltip);
		// SECOND_IN_MILLIS * 3 = 3000 ms before the popup hides itself.
		handler.postDelayed(this::hideTooltip, DateUtils.SECOND_IN_MILLIS * 3);
	}
}
