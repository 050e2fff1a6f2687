/*
 * Base for pages driven by one seek bar. setupViews inflates the seek layout and centers it in the
 * options area. On each change, the bar's progress divided by its maximum goes to onSeekProgress,
 * and when tracking stops it goes to onSeekFinished.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.keyboard.colorcam.widget.CustomSeekBar;

public abstract class SeekBarMenu extends BaseEditPage {
    protected CustomSeekBar seekBar;

    SeekBarMenu(Activity activity, Bundle state) {
        super(activity, state);
    }

    @Override
    public void setupViews(int resultCode) {
        super.setupViews(resultCode);

        View optionsView = View.inflate(context, R.layout.gg, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        optionsLayout.addView(optionsView, layoutParams);

        seekBar = (CustomSeekBar) optionsView.findViewById(R.id.a4f);
        seekBar.setOnProgressChangedListener(new CustomSeekBar.OnProgressChangedListener() {
            @Override
            public final void onProgressChanged(int progress, float scale) {
                // Reads progress and maximum back from the bar instead of using the listener's
                // arguments.
                SeekBarMenu.this.onSeekProgress(SeekBarMenu.this.seekBar.getProgress() / SeekBarMenu.this.seekBar.getMax());
            }

            @Override
            public final void onTrackingStopped(int progress, float scale) {
                SeekBarMenu.this.onSeekFinished(SeekBarMenu.this.seekBar.getProgress() / SeekBarMenu.this.seekBar.getMax());
            }

            @Override
            public final void onTrackingStarted(int progress, float scale) {

            }
        });
    }

    /**
     * Empty by default. FaceFilterMenu overrides both this hook and onSeekFinished.
     */
    protected void onSeekProgress(float progress) {

    }

    protected void onSeekFinished(float progress) {

    }

    @Override
    public final void disableFilter() {
        // Both toggles only set glView's filter-disabled flag.
        glView.setFilterDisabled(true);
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
    }
}
