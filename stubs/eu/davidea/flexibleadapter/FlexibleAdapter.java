package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;

// Stand-in for FlexibleAdapter 5.0's adapter (eu.davidea:flexible-adapter; only an AndroidX build is
// served): shows the given items, each expanded IExpandable followed by its sub items; the view type
// is the item's layout, and the items make and bind their own view holders.
public class FlexibleAdapter<T extends AbstractFlexibleItem> extends AnimatorAdapter {
    private List<T> items;
    private final List<AbstractFlexibleItem> shown = new ArrayList<>();
    private RecyclerView recyclerView;

    public FlexibleAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        flatten();
    }

    /** Shows the sub items of the items that start expanded. */
    public FlexibleAdapter<T> expandItemsAtStartUp() {
        flatten();
        notifyDataSetChanged();
        return this;
    }

    /**
     * The animate argument is ignored: the whole list is replaced and redrawn, while
     * FlexibleAdapter animates the changes when it is true.
     */
    public void updateDataSet(List<T> newItems, boolean animate) {
        items = newItems == null ? new ArrayList<T>() : newItems;
        flatten();
        notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public AbstractFlexibleItem getItem(int position) {
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    public boolean isExpanded(int position) {
        AbstractFlexibleItem item = getItem(position);
        return item instanceof IExpandable && ((IExpandable) item).isExpanded();
    }

    public boolean isExpandable(int position) {
        return getItem(position) instanceof IExpandable;
    }

    /** Expands or collapses the expandable item at position; false for any other item. */
    public boolean toggleExpansion(int position) {
        AbstractFlexibleItem item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return false;
        }
        IExpandable expandable = (IExpandable) item;
        int count = expandable.getSubItems() == null ? 0 : expandable.getSubItems().size();
        expandable.setExpanded(!expandable.isExpanded());
        flatten();
        if (expandable.isExpanded()) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
        return true;
    }

    private void flatten() {
        shown.clear();
        for (T item : items) {
            shown.add(item);
            // Only one level is flattened: an expanded sub item does not show its own sub items,
            // unlike FlexibleAdapter, which supports multi-level expansion.
            if (item instanceof IExpandable && ((IExpandable) item).isExpanded() && ((IExpandable) item).getSubItems() != null) {
                for (Object sub : ((IExpandable) item).getSubItems()) {
                    shown.add((AbstractFlexibleItem) sub);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (AbstractFlexibleItem item : shown) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        shown.get(position).bindViewHolder(this, holder);
        animateView(holder, position);
    }
}
