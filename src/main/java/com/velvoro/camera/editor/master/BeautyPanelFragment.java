package com.velvoro.camera.editor.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * The camera page's beauty panel: a slider over the beauty level (0 to 100), starting at the first
 * initial level (skin). The level picked when the slider is let go goes to the camera page through
 * onLevelSelected.
 */
public class BeautyPanelFragment extends LevelTooltipFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beauty_panel, container, false);
		// A null listener still makes the root clickable, so taps do not reach the preview behind it.
		view.setOnClickListener(null);
		SeekBar levelBar = view.findViewById(R.id.beauty_level_bar);
		levelBar.setProgress(initialLevels[0]);
		levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				onLevelSelected(seekBar.getProgress());
			}
		});
		return view;
	}
}
