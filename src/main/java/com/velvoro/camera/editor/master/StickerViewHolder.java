/*
 * Keeps the views of one live sticker cell. LiveStickerDelegate reads and changes these
 * package-private fields directly during binds and taps.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.keyboard.colorcam.widget.ProgressButton;

final class StickerViewHolder extends RecyclerView.ViewHolder {
    ImageView      thumbnail;
    ImageView      checkMark;
    ProgressButton actionButton;
    ImageView      lockIcon;
    ImageView      hotBadge;

    public StickerViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.st);
        checkMark = (ImageView) itemView.findViewById(R.id.t0);
        actionButton = (ProgressButton) itemView.findViewById(R.id.sr);
        lockIcon = (ImageView) itemView.findViewById(R.id.t5);
        // This shares the a2i id with the group card's status icon, and like that icon it marks a
        // reward-video lock.
        hotBadge = (ImageView) itemView.findViewById(R.id.a2i);
    }
}
