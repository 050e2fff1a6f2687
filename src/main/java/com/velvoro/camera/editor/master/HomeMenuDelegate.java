/*
 * Renders the home menu row as a nested grid. When the outer list asks for a holder, it builds a
 * HomeMenuAdapter with four fixed tiles and lays them out in as many columns as there are tiles,
 * so they share one row. Each tile binds an icon, a title and a badge whose visibility comes from
 * FeatureNewMarkManager or MenuNewMarkManager, depending on the tile id. A click hides the badge
 * and reports the tile id to the listener; for tile 0 it also records the visit.
 * HomeAdapter.refreshMenuItem uses the adapter field to rebind single tiles.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;
public final class HomeMenuDelegate extends BaseFilterAdapter {
  ViewEvents.HomeItemClickListener listener;
  /**
   * Null until createViewHolder runs, and replaced on every call to it.
   */
  HomeMenuAdapter adapter;

  HomeMenuDelegate(ViewEvents.HomeItemClickListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  public final boolean isForItem(Object items) {
    // Claims only items of type 3; the cast assumes every item passed in is a HomeListItem.
    return ((HomeListItem) items).type == 3;
  }

  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    View view =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.cz, parent, false);
    MenuListHolder listHolder = new MenuListHolder(view);
    RecyclerView list = listHolder.list;
    adapter = new HomeMenuAdapter();
    list.setAdapter(adapter);
    // The span count equals the tile count (4) in vertical orientation, so all tiles fit in a
    // single row; adding a tile adds a column.
    list.setLayoutManager(new GridLayoutManager(parent.getContext(), adapter.getItemCount(), 1, false));
    return listHolder;
  }

  /**
   * Nothing is bound per position, because the nested list's content is fixed when the holder is
   * created.
   */
  @Override
  public final void bindViewHolder(Object items, RecyclerView.ViewHolder holder, List payloads, boolean isLocked, boolean canNotUseVip) {
  }

  final class HomeMenuAdapter extends RecyclerView.Adapter {
    List<HomeMenuItem> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.d0, parent, false);
      return new MenuItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MenuItemHolder itemHolder = (MenuItemHolder) holder;
      HomeMenuItem menuItem = items.get(position);
      itemHolder.icon.setImageDrawable(ContextCompat.getDrawable(itemHolder.itemView.getContext(), menuItem.iconRes));
      itemHolder.title.setText(menuItem.titleRes);
      // Each branch sets both the image and the visibility, so a recycled holder never keeps a
      // badge that belonged to another tile.
      if (menuItem.id == 0 && FeatureNewMarkManager.getInstance().hasNewMark(FeatureNewMarkManager.homeEffects)) {
        itemHolder.badge.setImageResource(R.drawable.ic_homepage_new_mark);
        itemHolder.badge.setVisibility(View.VISIBLE);
      } else if (menuItem.id == 5 && MenuNewMarkManager.getInstance().hasNewMark("MENU_HOME_EDIT")) {
        itemHolder.badge.setImageResource(R.drawable.ic_homepage_new_mark);
        itemHolder.badge.setVisibility(View.VISIBLE);
      } else if (menuItem.id == 9 && MenuNewMarkManager.getInstance().hasNewMark("MENU_HOME_BEAUTY")) {
        itemHolder.badge.setImageResource(R.drawable.ic_homepage_new_mark);
        itemHolder.badge.setVisibility(View.VISIBLE);
      } else {
        itemHolder.badge.setImageResource(R.drawable.ic_homepage_new_mark);
        itemHolder.badge.setVisibility(View.GONE);
      }
      // The click listener is set again on every bind so it captures this position's holder and
      // item.
      itemHolder.itemView.setOnClickListener(view -> onItemClick(itemHolder, menuItem, view));
    }

    private void onItemClick(MenuItemHolder holder, HomeMenuItem item, View view) {
      // Visibility is read before the badge is hidden, because it decides below whether tile 0's
      // visit is recorded.
      boolean badgeShown = holder.badge.getVisibility() == View.VISIBLE;
      holder.badge.setVisibility(View.GONE);
      if (HomeMenuDelegate.this.listener != null) {
        HomeMenuDelegate.this.listener.onItemChanged(item.id);
      }
      // Only tile 0 records a visit here. Tiles 5 and 9 get their badge back on any later bind
      // while MenuNewMarkManager still reports a mark for them.
      if (item.id == 0 && badgeShown) {
        FeatureNewMarkManager.getInstance().markVisited(FeatureNewMarkManager.homeEffects);
      }
    }

    @Override
    public final int getItemCount() {
      return items.size();
    }

    final class MenuItemHolder extends RecyclerView.ViewHolder {
      ImageView icon;
      ImageView badge;
      TextView title;

      MenuItemHolder(View itemView) {
        super(itemView);

        icon = (ImageView) itemView.findViewById(R.id.ns);
        title = (TextView) itemView.findViewById(R.id.nu);
        badge = (ImageView) itemView.findViewById(R.id.nt);
      }
    }

    HomeMenuAdapter() {
      super();
      // Insertion order is display order, so ids 9, 5, 4 and 0 sit at positions 0 to 3; code must
      // not confuse ids with positions.
      items.add(new HomeMenuItem(9, R.string.x6, R.drawable.ic_vector_cello_home_beauty));
      items.add(new HomeMenuItem(5, R.string.xa, R.drawable.ic_vector_cello_home_edit));
      items.add(new HomeMenuItem(4, R.string.xd, R.drawable.ic_vector_cello_home_gallery));
      items.add(new HomeMenuItem(0, R.string.xb, R.drawable.ic_vector_cello_home_effect));
    }
  }

  final class HomeMenuItem {
    int id;
    int titleRes;
    int iconRes;

    HomeMenuItem(int id, int titleRes, int iconRes) {
      this.id = id;
      this.titleRes = titleRes;
      this.iconRes = iconRes;
    }

    /**
     * Equality and hash use only id, so two items with the same id count as equal whatever their
     * title or icon.
     */
    @Override
    public final int hashCode() {
      return id;
    }

    @Override
    public final boolean equals(Object another) {
      if (another == this) {
        return true;
      } else if (another instanceof HomeMenuItem) {
        HomeMenuItem item = (HomeMenuItem) another;
        return item.id == id;
      }
      return false;
    }
  }

  final class MenuListHolder extends RecyclerView.ViewHolder {
    RecyclerView list;

    MenuListHolder(View itemView) {
      super(itemView);
      list = (RecyclerView) itemView.findViewById(R.id.eq);
    }
  }
}
