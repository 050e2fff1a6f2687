/*
 * Holds the views of one sticker group card. They are looked up once when the holder is built, and
 * StickerGroupDelegate reads and toggles these package-private fields directly when binding and
 * handling clicks.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.colorcam.widget.ProgressButton;

final class StickerGroupViewHolder extends RecyclerView.ViewHolder {
    ImageView      cover;
    ImageView      checkMark;
    TextView       title;
    ProgressButton actionButton;
    ImageView      lockIcon;
    ImageView      statusIcon;

    StickerGroupViewHolder(final View root) {
        super(root);
        // This is the same view id that createViewHolder resizes before it builds this holder.
        cover = (ImageView) root.findViewById(R.id.ru);
        checkMark = (ImageView) root.findViewById(R.id.rv);
        title = (TextView) root.findViewById(R.id.aag);
        actionButton = (ProgressButton) root.findViewById(R.id.a_q);
        lockIcon = (ImageView) root.findViewById(R.id.rw);
        statusIcon = (ImageView) root.findViewById(R.id.a2i);
    }
}
