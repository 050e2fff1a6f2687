/*
 * Lays out edit-menu categories as a horizontal strip of fixed-width cells and keeps one cell
 * highlighted. setMenuItems takes the list and finds the preselected item. Each bind fills a
 * recycled EditMenuBaseView from a MakeUpCategory, shows or hides its new-mark, and redraws the
 * highlight from selectedPosition. A click moves the highlight from the remembered holder to the
 * clicked one and then calls the listener. normalDrawable and selectedDrawable replace cell
 * backgrounds only when both are set.
 */
package com.velvoro.camera.editor.master;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.keyboard.colorcam.widget.EditMenuBaseView;

import java.util.List;

public class EditMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each cell's width is the screen width divided by this, so 1080 px over 4.5 gives 240 px
     * cells.
     */
    protected final float screenDivider;
    protected final boolean useSelector;
    protected List<MakeUpCategory> menuItems;
    /**
     * Index of the highlighted item, -1 for none; it outlives view recycling, so every rebind can
     * restore the right state.
     */
    protected int selectedPosition = -1;
    /**
     * Holder last shown as selected, kept so a click can clear its highlight without a full
     * rebind.
     */
    private RecyclerView.ViewHolder selectedHolder;
    protected OnMenuClickListener onMenuClickListener;
    /** Cell backgrounds when set (not selected / selected). */
    public Drawable normalDrawable;
    public Drawable selectedDrawable;

    public interface OnMenuClickListener {
        void onMenuClick(View view, MakeUpCategory category);
    }

    public EditMenuAdapter(float screenDivider, boolean useSelector) {
        this.screenDivider = screenDivider;
        this.useSelector = useSelector;
    }

    /**
     * Keeps the list by reference and sets selectedPosition to the last item flagged selected; if
     * none is flagged, the old index stays. No change notification is sent here.
     */
    public final void setMenuItems(List<MakeUpCategory> menuItems) {
        this.menuItems = menuItems;
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).selected) {
                selectedPosition = i;
            }
        }
    }

    /** A cell background of color with a line of lineColor along its bottom. */
    public static Drawable solidDrawable(int color, int lineColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(2, lineColor);
        return drawable;
    }

    /**
     * setSelected always runs; the background swap happens only when both drawables are set, so
     * setting one alone changes nothing.
     */
    private void showSelection(View view, boolean selected) {
        view.setSelected(selected);
        if (normalDrawable != null && selectedDrawable != null) {
            view.setBackground(selected ? selectedDrawable : normalDrawable);
        }
    }

    public final void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        EditMenuBaseView editMenuBaseView = new EditMenuBaseView(parent.getContext());
        editMenuBaseView.setUseSelector(useSelector);
        int width = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / screenDivider);
        // Cells fill the parent's height; the int cast drops the fractional part of the width.
        editMenuBaseView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(editMenuBaseView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MakeUpCategory category = menuItems.get(position);
        // A null entry leaves the recycled view's text, image and mark as they were, but its
        // highlight and click handler are still bound.
        if (category != null) {
            EditMenuBaseView editMenuBaseView = (EditMenuBaseView) holder.itemView;
            editMenuBaseView.setTextResId(category.textResId);
            editMenuBaseView.setImageResId(category.imageResId);
            editMenuBaseView.setMenuType(category.key);
            if (MenuNewMarkManager.getInstance().hasNewMark(category.key)){
                editMenuBaseView.showNewMark();
            }
            else {
                editMenuBaseView.hideNewMark();
            }
        }

        // Each bind sets the highlight on or off, so a recycled view that was highlighted for
        // another item is cleared.
        showSelection(holder.itemView, selectedPosition == position);
        if (selectedPosition == position) {
            selectedHolder = holder;
        }

        holder.itemView.setOnClickListener(view -> onItemClicked(holder, category, view));
    }


    /**
     * The old holder is redrawn only while it is still bound (adapter position not -1), since a
     * recycled holder may now show a different item.
     */
    private void onItemClicked(RecyclerView.ViewHolder holder, MakeUpCategory category, View v) {
        if (selectedHolder != null) {
            if (selectedHolder.getAdapterPosition() != -1) {
                showSelection(selectedHolder.itemView, false);
            }
        }
        selectedHolder = holder;
        // Position is read at click time, not captured at bind, so it stays right after items
        // move.
        selectedPosition = holder.getAdapterPosition();
        showSelection(v, true);
        if (onMenuClickListener != null) {
            onMenuClickListener.onMenuClick(v, category);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setMenuItems is called.
        return menuItems != null ? menuItems.size() : 0;
    }
}
