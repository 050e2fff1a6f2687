/*
 * Shows one square icon for each entry of WatermarkManager.NAMES, with the row position as the
 * index into it. A tap moves the highlight to that entry, redraws every row and hands the listener
 * a new WatermarkItem for it.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Row of watermark icons; the selected one is highlighted and tapping one tells the listener.
 */
public final class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onWatermarkSelected(WatermarkItem item);
    }

    private final Listener listener;
    private String selectedName;

    public WatermarkAdapter(Listener listener, String selectedName) {
        this.listener = listener;
        this.selectedName = selectedName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = ScreenUtils.dpToPx(64);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        view.setLayoutParams(params);
        int padding = ScreenUtils.dpToPx(6);
        view.setPadding(padding, padding, padding, padding);
        // RecyclerView.ViewHolder is abstract, so an empty subclass wraps the ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = WatermarkManager.NAMES[position];
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(WatermarkManager.getWatermarkIconRes(name));
        // Resource 0 removes the background, so a row rebound after the selection has moved loses
        // its highlight.
        view.setBackgroundResource(TextUtils.equals(name, selectedName) ? R.drawable.gy : 0);
        view.setOnClickListener(v -> {
            selectedName = name;
            // Rebinds all rows so the previously selected one is redrawn without its background.
            notifyDataSetChanged();
            // With a null listener a tap only moves the highlight.
            if (listener != null) {
                listener.onWatermarkSelected(new WatermarkItem(name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return WatermarkManager.NAMES.length;
    }
}
