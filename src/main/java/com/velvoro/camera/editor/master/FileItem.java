/*
 * Represents a single file row under a FileGroupItem header, with a type icon, name, formatted
 * size and a two-state check box. updateSelection mirrors the selection into the manager's
 * selected files and then asks the linked group to recompute its three-state check. A tap on the
 * row body goes to an optional FileClickListener and does not change the selection.
 */
package com.velvoro.camera.editor.master;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.feature.ui.ThreeStatesCheckBox;

import java.io.File;
import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.ExpandableViewHolder;


public final class FileItem extends AbstractFlexibleItem implements ISectionable {

    /**
     * Receives the add and remove calls for this row's file whenever the selection changes.
     */
    private WhatsAppJunkActivity manager;
    File file;
    boolean selected;
    private String type;
    // 0 = unchecked, 2 = checked
    private int checkedState = 0;
    /**
     * Header assigned through setHeader; updateSelection uses the group field, not this one.
     */
    private IHeader parentGroup;
    public FileClickListener listener;
    /**
     * Stays null unless it is set from outside; while it is null, updateSelection skips the group
     * refresh.
     */
    public FileGroupItem group;

    public FileItem(WhatsAppJunkActivity manager, File file, String type) {
        this.manager = manager;
        this.file = file;
        this.type = type;
    }

    @Override
    public IHeader getHeader() {
        return parentGroup;
    }

    @Override
    public void setHeader(IHeader header) {
        this.parentGroup = header;
    }

    public void updateSelection(boolean checked) {
        // Adds only when the row was not already checked, so selecting a checked row again makes
        // no second add call. Unchecking always calls remove, even for a row that was not checked.
        if (checked) {
            if (checkedState != 2) {
                manager.addSelectedFile(file);
            }
        } else {
            manager.removeSelectedFile(file);
        }
        // The state is stored after the manager calls, because the check above compares against
        // the old value.
        checkedState = checked ? 2 : 0;
        selected = checked;

        if (group == null) {
            return;
        }
        // Runs after selected is set, because updateCheckedState counts the children's selected
        // flags.
        group.updateCheckedState();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new FileItemViewHolder(layoutInflater.inflate(getLayoutRes(), viewGroup, false), flexibleAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.g8;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder) {
        FileItemViewHolder holder = (FileItemViewHolder) viewHolder;
        // Only three type strings set an icon; any other type keeps the icon the layout or an
        // earlier bind left.
        switch (type) {
            case "WHATS_APP_JUNK_DOCUMENT":
                holder.typeIcon.setImageResource(R.drawable.ic_whats_app_default_document);
                break;
            case "WHATS_APP_JUNK_AUDIO":
                holder.typeIcon.setImageResource(R.drawable.ic_whats_app_default_audio);
                break;
            case "WHATS_APP_JUNK_VOICE":
                holder.typeIcon.setImageResource(R.drawable.ic_whats_app_default_voice);
                break;
        }
        holder.nameView.setText(file.getName());
        // The size is computed on every bind and turned into display text by FileSizeFormatter.
        long fileSize = FileUtils2.getFileSize(file);
        FileSizeFormatter formatter = new FileSizeFormatter(fileSize);
        holder.sizeView.setText(formatter.text);
        holder.checkBox.setCheckedState(checkedState);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onClick(ThreeStatesCheckBox checkBox, int checkedState) {
                // Uses the state the box reports: 2 checks the row, and any other value unchecks
                // it.
                updateSelection(checkedState == 2);
                // A full refresh, so the group header is redrawn with its recomputed state.
                flexibleAdapter.notifyDataSetChanged();
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFileClick(file);
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    public interface FileClickListener {
        void onFileClick(File file);
    }

    final class FileItemViewHolder extends ExpandableViewHolder {

        RelativeLayout container;
        AppCompatImageView typeIcon;
        TextView nameView, sizeView;
        ThreeStatesCheckBox checkBox;

        public FileItemViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            container = view.findViewById(R.id.py);
            typeIcon = view.findViewById(R.id.q1);
            nameView = view.findViewById(R.id.pz);
            sizeView = view.findViewById(R.id.q0);
            checkBox = view.findViewById(R.id.px);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean forward) {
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
    }
}
