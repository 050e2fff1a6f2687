/*
 * Adapter for the horizontal thumbnail strip. It copies the photo list once, highlights one
 * position, shows a check mark for photos in the selection set, and reports clicks by adapter
 * position. All binding goes through the payload overload: a full bind also loads the image, while
 * a payload bind only refreshes the frame and the check mark.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoThumbnailAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  /**
   * A copy of the caller's list, so later changes to that list do not reach the strip.
   */
  private final List<ImageInfo> items = new ArrayList<>();
  final OnItemClickListener listener;
  static final String NOTIFY_CHECK_STATE = "NOTIFY_CHECK_STATE";

  private ImageSelectionSet selectionManager;
  private int selectedPosition;

  PhotoThumbnailAdapter(List<ImageInfo> images,
                        ImageSelectionSet selectionManager,
                        OnItemClickListener listener) {
    items.addAll(images);
    this.selectionManager = selectionManager;
    this.listener = listener;
  }

  /**
   * Rebinds both the old and new rows so the frame moves. Going from 2 to 5 rebinds row 2, then
   * row 5. The position starts at 0.
   */
  public final void setSelectedPosition(int position) {
    notifyItemChanged(selectedPosition, NOTIFY_CHECK_STATE);
    selectedPosition = position;
    notifyItemChanged(selectedPosition, NOTIFY_CHECK_STATE);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.jo, parent, false);
    return new ThumbnailViewHolder(view);
  }

  /**
   * RecyclerView binds through the three-argument overload, which is overridden below and never
   * reaches this one.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
    // Do nothing
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position, List<Object> payloads) {
    final ImageInfo item = items.get(position);
    ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
    if (position == selectedPosition) {
      viewHolder.selectedFrame.setVisibility(View.VISIBLE);
    } else {
      viewHolder.selectedFrame.setVisibility(View.INVISIBLE);
    }
    if (selectionManager.containsImage(item)) {
      viewHolder.checkMark.setVisibility(View.VISIBLE);
    } else {
      viewHolder.checkMark.setVisibility(View.GONE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          // The position is read when the click happens, so it stays correct even if rows shifted
          // after binding.
          listener.onItemClick(holder.getAdapterPosition());
        }
      }
    });

    // Load the image only on a full bind, not on a payload update
    if (payloads.isEmpty()) {
      Glide.with(AppContext.getContext()).load(item.imagePath)
              .into(viewHolder.thumbnail);
    }
  }

  @Override public final int getItemCount() {
    return items.size();
  }

  final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    ImageView checkMark;
    View selectedFrame;

    ThumbnailViewHolder(View itemView) {
      super(itemView);
      thumbnail = (ImageView) itemView.findViewById(R.id.z3);
      checkMark = (ImageView) itemView.findViewById(R.id.z2);
      selectedFrame = itemView.findViewById(R.id.z4);
    }
  }
}
