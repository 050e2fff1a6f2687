/*
 * Feeds the home RecyclerView: a menu row first, then one suggestion row per built-in feature.
 * View creation, view types and binding all go through a delegate manager that picks a delegate
 * for each item. Both delegates are registered in the constructor, and the menu delegate is kept
 * so refreshMenuItem can reach the nested menu adapter it creates.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private AdapterDelegateManager<HomeListItem> delegates = new AdapterDelegateManager<>();
  private List<HomeListItem> items;

  private HomeMenuDelegate menuDelegate;

  /**
   * Left empty because RecyclerView calls the payload overload below, and that overload does the
   * binding.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegates.onCreateViewHolder(parent, viewType);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    HomeListItem item = items.get(position);
    delegates.onBindViewHolder(item, holder, payloads, false, false);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final int getItemViewType(int position) {
    HomeListItem item = items.get(position);
    return delegates.getItemViewType(item);
  }

  HomeAdapter(ViewEvents.HomeItemClickListener homeItemClickListener, HomeActionListener actionListener) {
    super();
    items = new ArrayList<>();

    menuDelegate = new HomeMenuDelegate(homeItemClickListener);
    delegates.addDelegate(menuDelegate);
    // The no-argument item sits at position 0, which HomeFragment's item decoration spaces
    // differently from the other rows.
    items.add(new HomeListItem());
    delegates.addDelegate(new SuggestionDelegate(actionListener));
    items.addAll(createDefaultItems());
  }

  private static List<HomeListItem> createDefaultItems() {
    List<HomeListItem> items = new ArrayList<>();
    List<HotFeatureItem> featureItems = new ArrayList<>();
    // Insertion order is display order: ids 6, 9, 1, 2, 11 and 8 become rows 1 to 6, after the
    // menu row.
    featureItems.add(new CelloHomeItem(6));
    featureItems.add(new CelloHomeItem(9));
    featureItems.add(new CelloHomeItem(1));
    featureItems.add(new CelloHomeItem(2));
    featureItems.add(new CelloHomeItem(11));

    featureItems.add(new CelloHomeItem(8));
    for (HotFeatureItem item : featureItems) {
      items.add(new HomeListItem(item));
    }
    return items;
  }

  /**
   * Searches by id rather than position because the menu order (9, 5, 4, 0) does not follow the
   * ids. It does nothing before the menu row has created its adapter or when no item has that id,
   * and it rebinds only the first match.
   */
  public final void refreshMenuItem(int menuType) {
    if (menuDelegate.adapter != null) {
      for (int index = 0; index < menuDelegate.adapter.items.size(); ++index) {
        HomeMenuDelegate.HomeMenuItem item = menuDelegate.adapter.items.get(index);
        if (item.id == menuType) {
          menuDelegate.adapter.notifyItemChanged(index);
          return;
        }
      }
    }
  }
}
