/*
 * Wraps subclass content behind a list of prebuilt header holders. Header rows come first, and
 * content positions are shifted by the header count before they reach the abstract content
 * methods. Headers get view types of -9999 minus their index, so onCreateViewHolder maps a type
 * back to its stored holder instead of inflating one. The footer view is not a row; its visibility
 * is toggled each time the item count is read, and it shows only while content is empty.
 */
package com.velvoro.camera.editor.master;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<V> {
  public static final class HeaderItem<V extends RecyclerView.ViewHolder> {
    public final int type;
    public final V view;

    public HeaderItem(V view) {
      this.type = -9999;
      this.view = view;
    }
  }

  /** List of the headers. */
  private List<HeaderItem> headers = new ArrayList<>();
  /** If set, shown only while there is no content. */
  private View footerView;

  @Override
  public final int getItemCount() {
    int count = headers.size() + getContentCount();
    if (footerView != null) {
      footerView.setVisibility(getContentCount() == 0 ? View.VISIBLE : View.GONE);
    }
    return count;
  }

  public final void addHeader(HeaderItem header) {
    headers.add(header);
    // The new header's position is the last header index, since headers come before all content.
    notifyItemInserted(headers.size() - 1);
  }

  public final void removeHeader(HeaderItem header) {
    int position = headers.indexOf(header);
    // Headers not in the list are ignored.
    if (position >= 0) {
      headers.remove(position);
      notifyItemRemoved(position);
    }
  }

  public final HeaderItem getFirstHeader() {
    return headers.size() > 0 ? headers.get(0) : null;
  }

  @Override
  public final int getItemViewType(final int position) {
    if (position < headers.size()) {
      // With two headers, positions 0 and 1 get types -9999 and -10000, and position 5 asks the
      // subclass for content index 3.
      return -9999 - position;
    }

    return getContentViewType(position - headers.size());
  }

  @Override
  public final V onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType <= -9999) {
      return (V) headers.get(-9999 - viewType).view;
    } else {
      return createContentViewHolder(parent, viewType);
    }
  }

  @Override
  public void onBindViewHolder(final V viewHolder, final int position) {
    onBindViewHolder(viewHolder, position, Collections.emptyList());
  }

  @Override
  public void onBindViewHolder(
      final V viewHolder, final int position, final List<Object> payloads) {
    if (position < headers.size() || position - headers.size() >= getContentCount()) {
      // Full span stretches header rows across all columns of a StaggeredGridLayoutManager; with
      // any other layout manager the cast throws and is ignored, leaving the params as they were.
      try {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
            (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        if (layoutParams == null) {
          layoutParams =
              new StaggeredGridLayoutManager.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setFullSpan(true);
        viewHolder.itemView.setLayoutParams(layoutParams);
      } catch (Exception e) {
        // ignored
      }
    } else {
      bindContentViewHolder(viewHolder, position - headers.size(), payloads);
    }
  }

  public abstract int getContentCount();

  public abstract int getContentViewType(final int position);

  public abstract V createContentViewHolder(ViewGroup parent, int viewType);

  public abstract void bindContentViewHolder(
      final V viewHolder, final int position, List<Object> payloads);
}
