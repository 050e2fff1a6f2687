/*
 * Edit page that overlays a chosen watermark on the current image. setupViews starts from a blank
 * watermark sized to the image, with the id water_mark_none, and lists the options in a horizontal
 * RecyclerView. Picking an option swaps the filter's watermark and re-renders. Applying logs the
 * chosen name and saves the rendered bitmap.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class WaterMarkEditPage extends BaseEditPage {
    private WaterMarkFilter filter;
    private String selectedId;

    public WaterMarkEditPage(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public final void setupViews(int i) {
        super.setupViews(i);
        this.selectedId = "water_mark_none";
        this.filter = new WaterMarkFilter();
        this.filter.intensity = 1.0f;
        this.filter.setWaterMark(WatermarkManager.createBlank(getEditor().getCurrentImage().getWidth(), getEditor().getCurrentImage().getHeight()));
        this.glView.setFilter(this.filter);
        RecyclerView recyclerView = (RecyclerView) View.inflate(this.context, R.layout.gx, null);
        // Orientation 0 is horizontal, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        recyclerView.setAdapter(new WatermarkAdapter(item -> onWaterMarkSelected(item), this.selectedId));
        this.optionsLayout.addView(recyclerView);
    }

    private void onWaterMarkSelected(WatermarkItem item) {
        this.selectedId = item.name;
        this.filter.setWaterMark(WatermarkManager.loadWatermark(item.name));
        this.glView.requestRender();
    }

    @Override
    protected final void applyFeature() {
        // The logged name is water_mark_none unless an item was picked.
        EventLogger.logEvent("water_mark_saved", "name", this.selectedId);
        getEditor().saveBitmap(this.glView.getResultBitmap(), false);
        super.applyFeature();
    }

    @Override
    public final void disableFilter() {
        // Toggles only the GL view's disabled flag. The filter and selectedId stay as they are, so
        // enableFilter returns to the same watermark.
        this.glView.setFilterDisabled(true);
    }

    @Override
    public final void enableFilter() {
        this.glView.setFilterDisabled(false);
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a9o;
    }
}
