/*
 * Represents one row of up to three thumbnails taken from a list of files, shown under a
 * JunkGroupItem header. Each slot's checked flag lives in checkedMap, keyed by slot index. Tapping
 * a slot's frame toggles that slot and mirrors the change into the manager's selected files. It
 * then recomputes the owning group's three-state check from every row and redraws the list. A tap
 * on the thumbnail itself goes to an ImageClickListener, and updateCheckedMap lets the group
 * replace all of the flags at once.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.Map;
import com.bumptech.glide.Glide;
import android.support.v4.content.res.ResourcesCompat;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRowItem extends AbstractFlexibleItem implements ISectionable {

    WhatsAppJunkActivity manager;
    /**
     * bindViewHolder shows only slots 0 to 2, and checkedMap holds keys only for those slots.
     */
    List<File> files;
    @SuppressLint("UseSparseArrays")
    Map<Integer, Boolean> checkedMap = new HashMap<>();
    String type;
    private IHeader parentGroup;
    public ImageClickListener listener;
    public JunkGroupItem group;

    public ImageRowItem(WhatsAppJunkActivity manager, List<File> files, String type) {
        this.manager = manager;
        this.files = files;
        this.type = type;
        // Marks all three slots unchecked, so any slot from 0 to 2 has a value even when there are
        // fewer files.
        checkedMap.put(0, false);
        checkedMap.put(1, false);
        checkedMap.put(2, false);
    }

    @Override
    public IHeader getHeader() {
        return parentGroup;
    }

    @Override
    public void setHeader(IHeader header) {
        this.parentGroup = header;
    }

    /**
     * Applies a new set of flags. A file that becomes checked is added only if the old map had it
     * unchecked, and an unchecked file is always removed. The old map is compared before it is
     * replaced, so the assignment must stay last, and the caller's map is kept as it is. Example:
     * old {true, false}, new {true, true} adds only file 1.
     */
    public void updateCheckedMap(Map<Integer, Boolean> checkedMap) {
        for (int i = 0; i < files.size(); i++) {
            if (checkedMap.get(i)) {
                if (!this.checkedMap.get(i)) {
                    manager.addSelectedFile(files.get(i));
                }
            } else {
                manager.removeSelectedFile(files.get(i));
            }
        }
        this.checkedMap = checkedMap;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ImageRowViewHolder(layoutInflater.inflate(getLayoutRes(), viewGroup, false), flexibleAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.g7;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
        ImageRowViewHolder holder = (ImageRowViewHolder) viewHolder;
        // Always walks all three slots, so slots past the file count are hidden and reset after
        // the holder has shown another row's files.
        for (int i = 0; i < 3; i++) {
            if (i < files.size()) {
                // Glide loads the file path into this slot's image view in the background.
                Glide.with(manager).load(files.get(i).getPath()).apply(new RequestOptions()).into(holder.thumbs[i]);
                holder.thumbs[i].setVisibility(View.VISIBLE);
                holder.itemFrames[i].setVisibility(View.VISIBLE);
                // The play icon is turned on only for video and GIF. For other types it is
                // hidden.
                if (TextUtils.equals(type, "WHATS_APP_JUNK_VIDEO") ||
                        TextUtils.equals(type, "WHATS_APP_JUNK_GIF")) {
                    holder.playIcons[i].setVisibility(View.VISIBLE);
                } else {
                    holder.playIcons[i].setVisibility(View.INVISIBLE);
                }
                // The checked icon is resolved from a theme attribute through ThemeUtils; the
                // unchecked icon is a fixed drawable.
                if (checkedMap.get(i)) {
                    holder.checkIcons[i].setImageResource(ThemeUtils.getThemeResourceId(manager, R.attr.e0));
                } else {
                    holder.checkIcons[i].setImageDrawable(ResourcesCompat.getDrawable(manager.getResources(),
                            R.drawable.ic_whats_app_recycle_white_not_select, null));
                }
            } else {
                // INVISIBLE rather than GONE, so an empty slot keeps its space and the filled
                // slots stay in place.
                holder.itemFrames[i].setVisibility(View.INVISIBLE);
                holder.thumbs[i].setVisibility(View.INVISIBLE);
                holder.playIcons[i].setVisibility(View.INVISIBLE);
                holder.checkIcons[i].setImageDrawable(ResourcesCompat.getDrawable(manager.getResources(),
                        R.drawable.ic_whats_app_recycle_white_not_select, null));
            }
        }

        for (int i = 0; i < files.size(); i++) {
            // Listeners are set only for slots that hold a file; the final copy gives each
            // listener its own slot index.
            final int position = i;
            holder.itemFrames[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this slot and updates the manager at once, before the group state is
                    // recomputed.
                    if (checkedMap.get(position)) {
                        checkedMap.put(position, false);
                        manager.removeSelectedFile(files.get(position));
                    } else {
                        checkedMap.put(position, true);
                        manager.addSelectedFile(files.get(position));
                    }
                    // recompute the group's three-state check: 0 none, 1 partly, 2 all
                    JunkGroupItem group = ImageRowItem.this.group;
                    // Starts at checked (2) and lowers it. A partly checked row ends the scan with
                    // 1; otherwise the number of fully checked rows decides between 0, 1 and 2.
                    group.checkedState = 2;
                    int checkedRows = 0;
                    boolean partlyChecked = false;
                    // Each row's state follows the same rule as FileGroupItem.updateCheckedState:
                    // no checked slots gives 0, all gives 2, anything else gives 1.
                    for (ImageRowItem row: group.items) {
                        int childCount = row.files.size();
                        int checkedChildren = 0;
                        for (int j = 0; j < childCount; j++) {
                            if (row.checkedMap.get(j)) {
                                checkedChildren++;
                            }
                        }
                        int rowState;
                        if (checkedChildren == 0) {
                            rowState = 0;
                        } else if (childCount == checkedChildren) {
                            rowState = 2;
                        } else {
                            rowState = 1;
                        }
                        if (rowState == 1) {
                            group.checkedState = 1;
                            partlyChecked = true;
                            break;
                        } else if (rowState == 2) {
                            checkedRows++;
                        }
                    }
                    // Example: three rows, one fully checked and two with nothing checked. No row
                    // is partial and checkedRows is 1, which is less than 3, so the group becomes
                    // 1. If all three rows are full the 2 set above stays; if none has a checked
                    // slot the group gets 0. A row with no files counts as unchecked, which keeps
                    // the group below 2.
                    if (!partlyChecked) {
                        if (checkedRows == 0) {
                            group.checkedState = 0;
                        } else if (checkedRows < group.items.size()) {
                            group.checkedState = 1;
                        }
                    }
                    // A full refresh, so the header check box and this row both redraw.
                    flexibleAdapter.notifyDataSetChanged();
                }
            });
            holder.thumbs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the row's type along with the file.
                        listener.onFileSelected(files.get(position), type);
                    }
                }
            });
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    public interface ImageClickListener {
        void onFileSelected(File file, String type);
    }

    final class ImageRowViewHolder extends ExpandableViewHolder {
        ImageView[] thumbs = new ImageView[3];
        AppCompatImageView[] checkIcons = new AppCompatImageView[3];
        AppCompatImageView[] playIcons = new AppCompatImageView[3];
        FrameLayout[] itemFrames = new FrameLayout[3];

        public ImageRowViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            thumbs[0] = view.findViewById(R.id.qa);
            thumbs[1] = view.findViewById(R.id.qf);
            thumbs[2] = view.findViewById(R.id.qe);

            checkIcons[0] = view.findViewById(R.id.pm);
            checkIcons[1] = view.findViewById(R.id.pq);
            checkIcons[2] = view.findViewById(R.id.po);

            playIcons[0] = view.findViewById(R.id.qb);
            playIcons[1] = view.findViewById(R.id.qd);
            playIcons[2] = view.findViewById(R.id.qc);

            itemFrames[0] = view.findViewById(R.id.pn);
            itemFrames[1] = view.findViewById(R.id.pr);
            itemFrames[2] = view.findViewById(R.id.pp);
        }

        @Override
        public float getActivationElevation() {
            // Elevation used while the row is activated: 4 dp converted to pixels.
            return ScreenUtils.dpToPx(4);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean forward) {
            // Keeps the base animators and adds a slide-in on top of them.
            super.scrollAnimators(list, position, forward);
            AnimatorHelper.slideInAnimator(list, itemView, adapter.getRecyclerView());
        }

        @Override
        public void expandView(int position) {
            super.expandView(position);
            // Redraws the row with a payload only after the adapter reports it expanded.
            if (adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }

        @Override
        public void collapseView(int position) {
            super.collapseView(position);
            // Redraws only when the collapse took effect.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, Boolean.TRUE);
            }
        }
    }
}
