/*
 * Holds the views of one filter card layout, which FilterGroupAdapter2 and FilterItemAdapter
 * share, and each adapter hides the views it does not use. Every lookup happens once, in the
 * constructor. If the inflated layout lacks one of these ids, the matching field stays null.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.colorcam.widget.ProgressButton;

final class FilterViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    ImageView originalThumbnail;
    ImageView lockIcon;
    TextView titleView;
    TextView nameView;
    TextView descriptionView;
    ProgressButton actionButton;
    ImageView checkIcon;
    ImageView rewardIcon;

    FilterViewHolder(View itemView) {
        super(itemView);
        thumbnail =  itemView.findViewById(R.id.ka);
        originalThumbnail =  itemView.findViewById(R.id.a77);
        lockIcon =  itemView.findViewById(R.id.ke);
        titleView =  itemView.findViewById (R.id.ki);
        nameView =  itemView.findViewById(R.id.kd);
        descriptionView =  itemView.findViewById (R.id.k8);
        actionButton = itemView.findViewById (R.id.kj);
        checkIcon =  itemView.findViewById (R.id.kq);
        rewardIcon =  itemView.findViewById(R.id.a2i);
    }
}
