/*
 * Binds filter groups into cards in a RecyclerView. Each card shows a rounded, center-cropped
 * thumbnail of the group's first filter, the group name and description, and a colored title
 * naming the first and last filter. A tap on the thumbnail goes through FilterGroupClickListener,
 * which reports the group to the selection listener held here and clears the group's new mark. The
 * card layout is the one FilterItemAdapter also uses, with the original-image view and the action
 * button hidden.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.engine.filter.FilterGroup;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class FilterGroupAdapter2 extends BaseFilterAdapter {
    private final Drawable placeholderDrawable = new ColorDrawable(Color.rgb(232, 232, 232));
    private int screenWidth = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    private int thumbnailSize;
    private RequestOptions cornerTransform = new RequestOptions();
    FilterGroupAdapter.OnFilterGroupClickListener selectionListener;

    public FilterGroupAdapter2(FilterGroupAdapter.OnFilterGroupClickListener selectionListener) {
        this.selectionListener = selectionListener;
        // Center crop runs before the 5 dp corner rounding, so the corners are cut on the already
        // cropped image. The same options object, with its gray placeholder, is reused for every
        // bind.
        this.cornerTransform = this.cornerTransform
                .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(5.0f)))
                .placeholder(placeholderDrawable);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The height is a fixed fraction of the screen width read at construction, so every holder
        // gets the same value. For a width of 1000 px it is (int) 537.037 = 537.
        thumbnailSize = (int) (screenWidth * 0.537037f);
        FilterViewHolder filterViewHolder = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.g0, parent, false));
        filterViewHolder.thumbnail.getLayoutParams().height = thumbnailSize;
        filterViewHolder.originalThumbnail.setVisibility(View.GONE);
        filterViewHolder.actionButton.setVisibility(View.GONE);
        return filterViewHolder;
    }

    @Override
    public final boolean isForItem(Object item) {
        return true;
    }

    @Override
    public final void bindViewHolder(Object item, RecyclerView.ViewHolder group, List payloads, boolean b, boolean b1) {
        final FilterGroup filterGroup = (FilterGroup) item;
        FilterViewHolder filterViewHolder = (FilterViewHolder) group;
        if (!FeatureNewMarkManager.getInstance().hasNewMark(filterGroup)) {
            // INVISIBLE rather than GONE keeps the icon's space, so the card layout is the same
            // for marked and unmarked groups.
            filterViewHolder.lockIcon.setVisibility(View.INVISIBLE);
        } else {
            filterViewHolder.lockIcon.setVisibility(View.VISIBLE);
        }
        // Filters A, B, C give "A - C", a single filter gives its own name, and an empty list
        // gives an empty title.
        filterViewHolder.titleView.setText(
                filterGroup.filters.isEmpty() ? ""
                        : filterGroup.filters.size() == 1 ? filterGroup.getFirstFilter().name
                        : filterGroup.getFirstFilter().name + " - " + filterGroup.filters.get(filterGroup.filters.size() - 1).name);
        // The background is set again and then mutated, so setting the group color does not tint
        // other views built from the same drawable resource. Color.parseColor throws on a
        // malformed color string.
        filterViewHolder.titleView.setBackgroundResource(R.drawable.dy);
        ((GradientDrawable) filterViewHolder.titleView.getBackground().mutate()).setColor(Color.parseColor(filterGroup.color));
        filterViewHolder.nameView.setText(filterGroup.name);
        filterViewHolder.descriptionView.setText(filterGroup.description);
        filterViewHolder.thumbnail.setOnClickListener(new FilterGroupClickListener(this, filterGroup, filterViewHolder));
        Glide.with(AppContext.getContext()).load(filterGroup.getFirstFilter().getThumbnailUrl()).apply(this.cornerTransform).into(filterViewHolder.thumbnail);
    }
}
