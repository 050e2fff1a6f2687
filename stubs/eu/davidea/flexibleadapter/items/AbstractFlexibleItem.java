package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;

// Stand-in for FlexibleAdapter's item base (eu.davidea:flexible-adapter 5.0, not served for the
// support library): an item makes and binds its own view holder; its layout is its view type.
public abstract class AbstractFlexibleItem {
    public abstract int getLayoutRes();

    public abstract RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder);
}
