/*
 * Binds suggestion rows for home list items of type 10. Glide loads the feature image into the
 * icon, the title comes from the feature, and the feature's index picks the subtitle string.
 * Tapping the row's container forwards the feature to the HomeActionListener given at
 * construction.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import com.bumptech.glide.Glide;

public final class SuggestionDelegate extends BaseFilterAdapter {
  private HomeActionListener listener;
  @Override
  public final void bindViewHolder(Object items, RecyclerView.ViewHolder holder, List payloads, boolean isLocked, boolean canNotUseVip) {
    HomeListItem suggestionItem = (HomeListItem) items;
    SuggestionHolder itemHolder = (SuggestionHolder) holder;
    HotFeatureItem featureItem = suggestionItem.option;
    Glide.with(holder.itemView.getContext())
      .load(featureItem.getImagePath())
      .into(itemHolder.icon);
    itemHolder.title.setText(featureItem.getTitle());
    String subtitle;
    // Indexes 0, 1, 5 and 8 use wz, 12 uses xo, and every other value, listed or not, uses wy. For
    // example, index 5 gives wz and index 3 gives wy.
    switch (featureItem.index) {
      case 12:
        subtitle = AppContext.getContext().getString(R.string.xo);
        break;
      case 15:
        subtitle = AppContext.getContext().getString(R.string.wy);
        break;
      case 0:
      case 1:
      case 5:
      case 8:
        subtitle = AppContext.getContext().getString(R.string.wz);
        break;
      case 2:
      case 3:
      case 4:
      case 6:
      case 7:
        subtitle = AppContext.getContext().getString(R.string.wy);
        break;
      default:
        subtitle = AppContext.getContext().getString(R.string.wy);
    }
    itemHolder.subtitle.setText(subtitle);
    // The listener is set on each bind so it captures this row's feature, not one left in a
    // recycled holder.
    itemHolder.container.setOnClickListener(view -> onItemClick(featureItem, view));
  }

  SuggestionDelegate(HomeActionListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  public final boolean isForItem(Object items) {
    // The cast assumes the manager only asks about HomeListItem objects.
    return ((HomeListItem) items).type == 10;
  }

  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    View view =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.d1, parent, false);
    return new SuggestionHolder(view);
  }

  private void onItemClick(HotFeatureItem hotFeatureItem, View view) {
    // With a null listener, taps do nothing.
    if (listener != null) {
      listener.onHotFeatureClick(hotFeatureItem);
    }
  }

  final class SuggestionHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    ViewGroup container;
    TextView title;
    TextView subtitle;

    SuggestionHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.es);
      title = (TextView) itemView.findViewById(R.id.eu);
      subtitle = (TextView) itemView.findViewById(R.id.er);
      container = (ViewGroup) itemView.findViewById(R.id.et);
    }
  }
}
