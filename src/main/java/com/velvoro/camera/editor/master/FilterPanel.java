/*
 * Panel view that sends addView and removeView calls from the FilterViewListener interface
 * straight to the inherited overlayHost's add and remove.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class FilterPanel extends FilterViewBase implements FilterViewListener {

    FilterPanel(Context context, ViewGroup viewGroup, View view) {
        super(context, viewGroup, view);
    }

    @Override
    public final void addView(View view) {
        overlayHost.add(view);
    }

    @Override
    public final void removeView(View view) {
        overlayHost.remove(view);
    }
}
