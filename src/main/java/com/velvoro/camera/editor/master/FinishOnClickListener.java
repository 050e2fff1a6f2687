/*
 * Click listener that finishes the Activity it was built with, whichever view was clicked.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {
	final Activity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	public FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}
}
