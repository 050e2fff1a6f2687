/*
 * RecyclerView adapter showing at most four square file thumbnails, loaded center-cropped through
 * Glide. The cell width is computed once from the screen width minus fixed paddings and spacings,
 * then divided by four. When there are more files than cells, the fourth cell shows how many are
 * hidden. Other cells show a badge when FileUtils2 reports one.
 */
package com.velvoro.camera.editor.master;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ThumbnailAdapter extends RecyclerView.Adapter {
    private List<File> files;
    private int itemWidth;
    /**
     * Serves both as the cap on visible cells and as the divisor for the cell width.
     */
    private int spanCount = 4;

    final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView badge;
        TextView countView;
        ImageView thumbnail;

        ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.zq);
            this.countView = (TextView) view.findViewById(R.id.zr);
            this.badge = (ImageView) view.findViewById(R.id.zp);
        }
    }

    public ThumbnailAdapter() {
        this.files = new ArrayList();
        Resources resources = AppContext.getContext().getResources();
        // Subtracts two pf and two pd paddings plus eight pc spacings, two per cell. For a 1080 px
        // screen with pf 30, pd 20 and pc 10: 1080 - 60 - 40 - 80 = 900, and 900 / 4 = 225 px;
        // integer division drops any remainder.
        this.itemWidth = (ScreenUtils.getRealWidth() - (resources.getDimensionPixelSize(R.dimen.pf) * 2) - (resources.getDimensionPixelSize(R.dimen.pd) * 2)) - (resources.getDimensionPixelSize(R.dimen.pc) * 8);
        this.itemWidth /= this.spanCount;
    }

    @Override
    public final int getItemCount() {
        // Caps the count at four, so any further files are only counted in the overflow label.
        if (this.files.size() >= this.spanCount) {
            return this.spanCount;
        }
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
        Glide.with(thumbnailViewHolder.thumbnail.getContext()).load(this.files.get(position)).apply(new RequestOptions().centerCrop()).into(thumbnailViewHolder.thumbnail);
        TextView textView = thumbnailViewHolder.countView;
        // The last visible cell shows how many files are not shown
        if (position == this.spanCount - 1 && this.files.size() > this.spanCount) {
            textView.setVisibility(View.VISIBLE);
            // With 10 files, 6 are hidden and the label reads "6+"; with 150 files, 146 are hidden
            // and the label is capped at "99+".
            textView.setText(this.files.size() - this.spanCount > 99 ? "99+" : String.valueOf(this.files.size() - this.spanCount) + "+");
        } else {
            textView.setVisibility(View.GONE);
            // The early return keeps the badge visible; the overflow cell and unbadged cells fall
            // through to hide it.
            if (FileUtils2.shouldShowBadge(this.files.get(position))) {
                thumbnailViewHolder.badge.setVisibility(View.VISIBLE);
                return;
            }
        }
        thumbnailViewHolder.badge.setVisibility(View.GONE);
    }

    /**
     * Copies the caller's list, so later changes to that list do not reach the adapter; every cell
     * is rebound.
     */
    public final void setFiles(List<File> list) {
        this.files.clear();
        this.files.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz, parent, false);
        ThumbnailViewHolder thumbnailViewHolder = new ThumbnailViewHolder(view);
        // Square layout params sized from the precomputed width make every cell itemWidth by
        // itemWidth pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.itemWidth, this.itemWidth);
        thumbnailViewHolder.itemView.setLayoutParams(layoutParams);
        return new ThumbnailViewHolder(view);
    }
}
