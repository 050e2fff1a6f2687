/*
 * Lets the user mark a span of the image's height on an AdjustView overlay and drive AdjustFilter
 * over that span with a slider. setupViews adds the slider to optionsLayout and the overlay to
 * overlayLayout, then places the overlay from getAdjustHeight. Each new drag on the overlay
 * snapshots glView's rendered result as the new base image, stores the span as fractions of the
 * image height and zeros the filter value. Slider moves then set the value, reapply the filter and
 * refresh the overlay, and apply saves glView's result bitmap.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.CustomSeekBar;

public final class AdjustFeaturePage extends BaseEditPage implements CustomSeekBar.OnProgressChangedListener, AdjustView.OnAdjustListener {

    //region Fields

    private AdjustView adjustView;
    private CustomSeekBar seekBar;

    /**
     * Image shown under the filter: the editor's current image at first, then replaced by glView's
     * result on every onSeekStart, so earlier spans stay baked in while a new one is edited.
     */
    private Bitmap originalBitmap;

    private AdjustFilter adjustFilter = new AdjustFilter();

    //endregion

    //region Constructors

    public AdjustFeaturePage(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    //endregion

    //region Life Cycle

    @Override
    public final void setupViews(int menuRes) {
        super.setupViews(menuRes);

        originalBitmap = getEditor().getCurrentImage();
        // getAdjustHeight works from view and image sizes alone, with no zoom transform, so the
        // overlay positions assume an unzoomed image.
        glView.setZoomEnable(false);

        View view = View.inflate(context, R.layout.gj, null);
        seekBar = (CustomSeekBar) view.findViewById(R.id.a4c);
        seekBar.setOnProgressChangedListener(this);
        optionsLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        adjustView = new AdjustView(context);
        adjustView.setAdjustAreaText(context.getResources().getString(R.string.ama));
        adjustView.setOnAdjustListener(this);

        overlayLayout.addView(adjustView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        updateEdges();
        updateAdjustArea();
    }

    //endregion

    //region Overrides

    @Override
    public final void onSeekStart(int start, int end) {
        seekBar.reset();

        float adjustHeight = getAdjustHeight();
        originalBitmap = glView.getResultBitmap();
        // end is added to start, so it acts as a length: with adjustHeight 800, start 200 and end
        // 100 give the fractions 0.25 and 0.375.
        adjustFilter.start = start / adjustHeight;
        adjustFilter.end = (start + end) / adjustHeight;
        adjustFilter.value = 0;
        editor.showImage(originalBitmap);
    }

    @Override
    public final void onProgressChanged(int start, float progress) {
        // Slider progress 40 becomes a filter value of 0.4.
        adjustFilter.value = progress / 100f;
        glView.setFilter(adjustFilter);
        updateEdges();
        updateAdjustArea();
    }

    @Override
    public final void onTrackingStarted(int i, float v) {

    }

    @Override
    protected final void applyFeature() {
        getEditor().saveBitmap(glView.getResultBitmap(), true);
        super.applyFeature();
    }

    @Override
    public final void onTrackingStopped(int i, float v) {

    }

    @Override
    protected final int getTitleRes() {
        return R.string.a_6;
    }

    //endregion

    //region Events

    @Override
    public final void disableFilter() {
        glView.setFilterDisabled(true);
        editor.showImage(getEditor().getCurrentImage());
        adjustView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
        editor.showImage(originalBitmap);
        adjustView.setVisibility(View.VISIBLE);
    }

    //endregion

    //region Helper

    private float getAdjustHeight() {
        // Height in view pixels of the image fitted to the view width, scaled by the filter's
        // aspect ratio and capped at the view height: a 1000x2000 image with aspect ratio 1 in a
        // 540x960 view gives min(960, 1080) = 960, centred so the band runs from 0 to 960.
        float imageWidth = glView.getImageWidth();
        float imageHeight = glView.getImageHeight() * adjustFilter.getAspectRatio();
        float viewWidth = glView.getWidth();
        return Math.min(glView.getHeight(), imageHeight / imageWidth * viewWidth);
    }

    private void updateEdges() {
        float viewHeight = glView.getHeight();
        float adjustHeight = getAdjustHeight();
        adjustView.setEdgeTop((int) ((viewHeight - adjustHeight) / 2));
        adjustView.setEdgeBottom((int) ((viewHeight + adjustHeight) / 2));
    }

    private void updateAdjustArea() {
        float viewHeight = glView.getHeight();
        float adjustHeight = getAdjustHeight();
        float top = (viewHeight - adjustHeight) / 2;
        adjustView.setRange(
                adjustFilter.getRange().first * adjustHeight + top,
                top + adjustFilter.getRange().second * adjustHeight);
    }

    //endregion
}
